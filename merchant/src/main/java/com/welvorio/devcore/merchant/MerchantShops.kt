package com.welvorio.devcore.merchant

import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/**
 * Creates and opens a temporary villager-style shop for this player.
 */
fun Player.openShop(plugin: Plugin, title: Component, block: ShopBuilder.() -> Unit) {
  plugin.openShop(this, title, block)
}

/**
 * Creates and opens a temporary villager-style shop for [player].
 */
fun Plugin.openShop(player: Player, title: Component, block: ShopBuilder.() -> Unit) {
  // The definition is built and validated first, so a bad block throws before any merchant is
  // created.
  val definition = shopDefinition(block)
  val merchant = Bukkit.createMerchant(title)
  merchant.setRecipes(definition.trades.map(TradeDefinition::recipe))
  // Tracking happens before opening, so the callbacks exist before the first purchase.
  MerchantCallbacks.forPlugin(this).track(definition)
  player.openMerchant(merchant, true)
}
