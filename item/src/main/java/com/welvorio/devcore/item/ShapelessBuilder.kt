package com.welvorio.devcore.item

import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.RecipeChoice

/**
 * Receiver for a shapeless recipe's ingredients.
 */
@CustomItemDsl
class ShapelessBuilder internal constructor() {

  internal val choices = mutableListOf<RecipeChoice>()

  /** Adds [count] plain [material] slots to the recipe. */
  fun ingredient(material: Material, count: Int = 1) {
    // Count 3 adds three slots, and a count of zero or less adds none.
    repeat(count) { choices += RecipeChoice.MaterialChoice(material) }
  }

  /**
   * Adds [count] slots requiring exactly [exact] (see
   * [ShapedBuilder.ingredient]).
   */
  fun ingredient(exact: ItemStack, count: Int = 1) {
    // Every slot gets its own ExactChoice built from the same stack.
    repeat(count) { choices += RecipeChoice.ExactChoice(exact) }
  }
}
