package com.welvorio.devcore.merchant

import io.papermc.paper.event.player.PlayerPurchaseEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.MerchantRecipe

/** Configures one merchant trade. */
class TradeBuilder internal constructor(
  private val ingredients: List<ItemStack>,
  private val result: ItemStack,
) {
  /** Number of times this trade has already been used. */
  var uses: Int = 0

  /** Maximum number of times this trade may be used. */
  var maxUses: Int = Int.MAX_VALUE

  /** Whether villager-style experience rewards are granted. */
  var experienceReward: Boolean = true

  /** Experience granted to a villager per trade. */
  var villagerExperience: Int = 0

  /** Price multiplier applied to the recipe. */
  var priceMultiplier: Float = 0.0f

  /** Demand adjustment for supply-demand pricing. */
  var demand: Int = 0

  /** Special price adjustment. */
  var specialPrice: Int = 0

  /** Whether regular discounts are ignored. */
  var ignoreDiscounts: Boolean = false

  /**
   * Only the last onTrade call is kept.
   */
  private var callback: ((PlayerPurchaseEvent) -> Unit)? = null

  /**
   * Registers code that runs when a player successfully purchases this trade.
   *
   * Callbacks are looked up by the trade's [MerchantRecipe].
   */
  fun onTrade(block: (PlayerPurchaseEvent) -> Unit) {
    callback = block
  }

  internal fun build(): TradeDefinition {
    // For example, uses = 5 with maxUses = 5 passes, and that trade starts used up. demand and
    // specialPrice are not checked and may be negative.
    require(uses >= 0 && maxUses > 0 && uses <= maxUses) { "uses must be within 0..maxUses" }
    require(villagerExperience >= 0) { "villagerExperience must be non-negative" }
    require(priceMultiplier >= 0.0f) { "priceMultiplier must be non-negative" }

    // The result is cloned so that changing the caller's stack afterwards does not change this
    // recipe.
    val recipe =
      MerchantRecipe(
        result.clone(),
        uses,
        maxUses,
        experienceReward,
        villagerExperience,
        priceMultiplier,
      )
    // The ingredients are cloned for the same reason as the result.
    recipe.ingredients = ingredients.map(ItemStack::clone)
    recipe.demand = demand
    recipe.specialPrice = specialPrice
    recipe.setIgnoreDiscounts(ignoreDiscounts)
    return TradeDefinition(recipe, callback)
  }
}
