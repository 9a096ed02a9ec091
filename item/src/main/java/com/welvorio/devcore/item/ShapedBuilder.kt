package com.welvorio.devcore.item

import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.RecipeChoice

/**
 * Receiver for a shaped recipe's ingredients.
 *
 * Symbols are validated against the recipe's grid immediately, so a typo
 * (`'R'` vs `'P'`) fails at registration instead of silently producing a
 * recipe that can never match.
 */
@CustomItemDsl
class ShapedBuilder internal constructor(rows: List<String>) {

  /**
   * Insertion order is kept. Binding the same symbol again replaces the earlier choice.
   */
  internal val choices = linkedMapOf<Char, RecipeChoice>()

  /** Every character that actually shows up in the rows. */
  private val valid: Set<Char> = rows.joinToString("").toSet()

  /** Binds [symbol] to a plain [material], matching any stack of that type. */
  fun ingredient(symbol: Char, material: Material) =
    put(symbol, RecipeChoice.MaterialChoice(material))

  /** Binds [symbol] to the exact stack [exact], not just its material. */
  fun ingredient(symbol: Char, exact: ItemStack) =
    put(symbol, RecipeChoice.ExactChoice(exact))

  private fun put(symbol: Char, choice: RecipeChoice) {
    // Rows may contain spaces, so ' ' would pass the shape check below. It is rejected here
    // because it marks an empty slot.
    require(symbol != ' ') { "' ' means an empty slot" }
    require(symbol in valid) { "'$symbol' does not appear in the recipe shape" }
    choices[symbol] = choice
  }
}
