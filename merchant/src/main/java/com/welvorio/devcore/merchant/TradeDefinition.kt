/*
 * Pairs a built merchant recipe with its optional purchase callback, which MerchantCallbacks
 * stores keyed by that recipe.
 */
package com.welvorio.devcore.merchant

import io.papermc.paper.event.player.PlayerPurchaseEvent
import org.bukkit.inventory.MerchantRecipe

internal data class TradeDefinition(
  val recipe: MerchantRecipe,
  val onTrade: ((PlayerPurchaseEvent) -> Unit)?,
)
