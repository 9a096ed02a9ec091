package com.welvorio.devcore.merchant

import org.bukkit.inventory.ItemStack

/** Configures a temporary shop. */
class ShopBuilder {
  private val trades = mutableListOf<TradeDefinition>()

  /**
   * Adds one trade with a single input stack.
   *
   * @param give The item required by the trade.
   * @param receive The item given to the player.
   * @param block Recipe options such as [TradeBuilder.onTrade].
   */
  fun trade(
    give: ItemStack,
    receive: ItemStack,
    block: TradeBuilder.() -> Unit = {},
  ) {
    trade(listOf(give), receive, block)
  }

  /**
   * Adds one trade with one or two input stacks.
   *
   * @param give The required input stacks (1 or 2).
   * @param receive The item given to the player.
   * @param block Recipe options such as [TradeBuilder.onTrade].
   */
  fun trade(give: List<ItemStack>, receive: ItemStack, block: TradeBuilder.() -> Unit = {}) {
    // A merchant recipe takes one or two ingredient stacks.
    require(give.size in 1..2) { "A merchant trade requires one or two ingredients" }
    require(give.none { it.type.isAir || it.amount <= 0 }) { "Trade ingredients must be non-air stacks" }
    require(!receive.type.isAir && receive.amount > 0) {
      "Trade result must be a non-air stack"
    }
    // The options block runs before build, so its settings and onTrade callback become part of the
    // built recipe.
    trades += TradeBuilder(give, receive).apply(block).build()
  }

  /** Builds an immutable shop definition. */
  internal fun build(): ShopDefinition {
    // An empty shop is rejected when built, not when trade is called.
    require(trades.isNotEmpty()) {
      "A shop requires at least one trade"
    }
    // Copied so later trade calls do not change a definition that was already built.
    return ShopDefinition(trades.toList())
  }
}
