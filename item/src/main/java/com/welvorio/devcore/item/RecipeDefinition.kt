package com.welvorio.devcore.item

import org.bukkit.inventory.RecipeChoice

/**
 * A crafting recipe registered for a [CustomItem].
 */
sealed interface RecipeDefinition {
  /** How many items the recipe yields. */
  val amount: Int

  /**
   * A crafting-grid recipe whose shape matters.
   *
   * @property rows the grid pattern (each string is one row)
   * @property choices symbol → ingredient
   * @property amount output size
   */
  class Shaped(
    val rows: List<String>,
    val choices: Map<Char, RecipeChoice>,
    override val amount: Int,
  ) : RecipeDefinition

  /**
   * A crafting recipe where only the ingredient multiset matters.
   *
   * @property choices one entry per ingredient slot
   * @property amount output size
   */
  class Shapeless(
    val choices: List<RecipeChoice>,
    override val amount: Int,
  ) : RecipeDefinition
}
