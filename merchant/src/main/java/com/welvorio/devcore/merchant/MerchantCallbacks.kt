/*
 * Runs per-trade purchase callbacks, looked up by MerchantRecipe, with one registered listener per
 * plugin obtained through forPlugin. track stores a shop's callbacks before the shop opens, and
 * they run on purchase events that are not cancelled. When the owning plugin is disabled, its
 * callbacks are cleared and its listener entry is removed.
 */
package com.welvorio.devcore.merchant

import io.papermc.paper.event.player.PlayerPurchaseEvent
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.server.PluginDisableEvent
import org.bukkit.inventory.MerchantRecipe
import org.bukkit.plugin.Plugin
import java.util.WeakHashMap

internal class MerchantCallbacks(private val plugin: Plugin) : Listener {
  /**
   * Weak keys let an entry disappear once nothing else references its recipe, and lookups compare
   * recipes by equals and hashCode rather than identity.
   */
  private val callbacks =
    WeakHashMap<MerchantRecipe, (PlayerPurchaseEvent) -> Unit>()

  fun track(shop: ShopDefinition) {
    shop.trades.forEach { trade -> trade.onTrade?.let { callbacks[trade.recipe] = it } }
  }

  @EventHandler(ignoreCancelled = true)
  fun onPurchase(event: PlayerPurchaseEvent) {
    callbacks[event.trade]?.invoke(event)
  }

  @EventHandler
  fun onDisable(event: PluginDisableEvent) {
    if (event.plugin == plugin) {
      callbacks.clear()
      // The entry holds its plugin, so it is dropped here rather than left to the weak key.
      synchronized(listeners) { listeners.remove(plugin, this) }
    }
  }

  companion object {
    private val listeners = WeakHashMap<Plugin, MerchantCallbacks>()

    fun forPlugin(plugin: Plugin): MerchantCallbacks = synchronized(listeners) {
      listeners.getOrPut(plugin) {
        val callbacks = MerchantCallbacks(plugin)
        plugin.server.pluginManager.registerEvents(callbacks, plugin)
        callbacks
      }
    }
  }
}
