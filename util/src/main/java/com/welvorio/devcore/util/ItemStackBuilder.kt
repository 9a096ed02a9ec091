package com.welvorio.devcore.util

import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.attribute.Attribute
import org.bukkit.attribute.AttributeModifier
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta

/**
 * ユーザーの Kotlin コードから、Minecraft のアイテムを簡単に作成するための便利なビルダークラス。デフォルトの Java API よりも構文が モダンで読みやすくなっています。
 *
 * @param item ベースとなる ItemStack
 */
@ItemDsl
class ItemStackBuilder(private val item: ItemStack) {
  /**
   * Throws when the item has no meta, so every member below can use meta without a null check.
   */
  private val meta = item.itemMeta ?: error("ItemMeta is null for ${item.type}")

  // Material と個数から ItemStack を作成するセカンダリコンストラクタ
  constructor(material: Material, amount: Int = 1) : this(ItemStack(material, amount))

  // ItemStackのマテリアルを設定する
  var material: Material
    get() = item.type
    set(value) {
      // meta was read for the original type and is still written back by build(), so changing the
      // material here keeps the earlier meta settings.
      item.type = value
    }

  // アイテムの個数を設定する
  var amount: Int
    get() = item.amount
    set(value) {
      item.amount = value
    }

  // アイテムの表示名を設定する
  var displayName: Component?
    get() = meta.displayName()
    set(value) {
      meta.displayName(value)
    }

  // アイテムの説明文を設定する
  var lore: List<Component>?
    get() = meta.lore()
    set(value) {
      meta.lore(value)
    }

  var customModelData: Int?
    get() = if (meta.hasCustomModelData()) meta.customModelData else null
    set(value) {
      // Null clears the value; the getter also maps "not set" to null.
      meta.setCustomModelData(value)
    }

  /**
   * 複数のコンポーネントをvarargsで受け取るもう1つの説明追加メソッド
   */
  fun lore(vararg lines: Component) {
    // Replaces any earlier lore instead of appending; a call with no lines leaves an empty list,
    // not null.
    lore = lines.toList()
  }

  /**
   * Iterable を利用したもう1つの説明追加メソッド
   */
  fun lore(lines: Iterable<Component>) {
    lore = lines.toList()
  }

  /**
   * 1つまたは複数のアイテムフラグを追加する。
   */
  fun flags(vararg flags: ItemFlag) {
    meta.addItemFlags(*flags)
  }

  /**
   * エンチャントやその他の属性など、すべてのアイテムフラグを隠す。
   * UIアイテムなどに便利。
   */
  fun hideAll() {
    // Adds every ItemFlag constant known to the running API.
    flags(*ItemFlag.entries.toTypedArray())
  }

  /**
   * アイテムにエンチャント（効果）を加える。
   * @param enchantment エンチャント
   * @param level レベル（例: 1, 2, 3...）
   * @param ignoreLevelRestriction  falseの場合は、レベルがそのエンチャントの最大レベルを 超えてはいけない（デフォルト：true）
   */
  fun enchant(enchantment: Enchantment, level: Int = 1, ignoreLevelRestriction: Boolean = true) {
    // The default of true allows levels above the enchantment's normal maximum.
    meta.addEnchant(enchantment, level, ignoreLevelRestriction)
  }

  /**
   * 複数のエンチャントを一度に追加する。
   * @param enchants "エンチャント" to レベル の可変引数
   */
  fun enchants(vararg enchants: Pair<Enchantment, Int>) {
    // Uses enchant's default, so level limits are ignored here as well.
    enchants.forEach { (enchant, level) -> enchant(enchant, level) }
  }

  /**
   * 特定のAttribute（属性）に対して、AttributeModifier（修正値）を加える。
   * @param attribute 属性
   * @param modifier 修正値
   */
  fun attribute(attribute: Attribute, modifier: AttributeModifier) {
    meta.addAttributeModifier(attribute, modifier)
  }


  /**
   * 作成した ItemStack を返す
   */
  fun build(): ItemStack {
    // ItemStackのメタに設定を反映して、作成したItemStackを返す
    item.itemMeta = meta
    // Returns the same ItemStack given to the constructor, not a copy, so later edits to either
    // one affect both.
    return item
  }
}
