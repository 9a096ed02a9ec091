/*
 * Holds item settings in mutable properties until build creates a fresh stack from the material
 * and amount. It then copies name, lore and durability into the stack's meta and applies the
 * collected data components last.
 */
package com.welvorio.devcore.util

import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.Damageable

/**
 * Implementation of [ItemEditor].
 *
 * @property target The target material.
 */
class ItemEditorImpl(val target: Material) : ItemEditor {
  /**
   * Rejects AIR at construction, before any property can be set.
   */
  init {
    if (target === Material.AIR) {
      throw IllegalArgumentException("Cannot create item editor with AIR material")
    }
  }

  override var lore: List<Component> = listOf()

  /**
   * Creates an editor from an existing [ItemStack].
   *
   * @param target The item stack to edit.
   */
  constructor(target: ItemStack) : this(target.type)

  override var amount: Int = 1
  override var durability: Short = 0
  override var name: Component = Component.empty()
  private val components = DataComponentEditorImpl()

  fun build(): ItemStack {
    val item = ItemStack(target, amount)
    // The meta is taken as a copy, changed, and assigned back; if it is null, name, lore and
    // damage are skipped.
    item.itemMeta = item.itemMeta?.apply {
      displayName(name)
      lore(this@ItemEditorImpl.lore)
      (this as? Damageable)?.damage = durability.toInt()
    }
    // Runs after the meta is assigned back, so the component data is written last.
    components.applyTo(item)
    return item
  }

  override fun lore(lore: List<Component>) {
    this.lore = lore
  }

  override fun displayName(name: Component) {
    this.name = name
  }

  override fun data(editor: DataComponentEditor.() -> Unit) {
    components.apply(editor)
  }
}
