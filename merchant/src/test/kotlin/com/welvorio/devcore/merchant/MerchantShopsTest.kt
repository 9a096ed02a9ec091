/*
 * Tests openShop. The first test opens a shop with two trades for a joined player and reads the
 * merchant back from the open inventory view. It then fires PlayerPurchaseEvent through the plugin
 * manager and checks that only an uncancelled purchase of a trade with an onTrade callback runs
 * that callback. The second test checks that openShop throws IllegalArgumentException for an empty
 * shop and for bad trades, and leaves no merchant open.
 */
package com.welvorio.devcore.merchant

import io.papermc.paper.event.player.PlayerPurchaseEvent
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import standin.StandInInventoryView
import standin.StandInServer

class MerchantShopsTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Shop")

    @AfterTest
    fun close() = server.close()

    @Test
    fun `a shop opens a merchant with its trades and a purchase runs the trade's callback`() {
        val alice = server.join("Alice")
        val bought = mutableListOf<String>()
        alice.openShop(plugin, Component.text("Smith")) {
            trade(ItemStack(Material.EMERALD, 3), ItemStack(Material.DIAMOND_SWORD)) {
                maxUses = 2
                onTrade { bought += it.player.name }
            }
            // The list form takes several ingredients, here two; this trade has no onTrade, so
            // buying it adds nothing to bought.
            trade(listOf(ItemStack(Material.EMERALD), ItemStack(Material.PAPER)), ItemStack(Material.APPLE))
        }
        val recipes = (alice.openInventory as StandInInventoryView).merchant.recipes
        assertEquals(listOf(Material.DIAMOND_SWORD, Material.APPLE), recipes.map { it.result.type })
        // The first trade's single ingredient keeps its amount of 3 in the recipe.
        assertEquals(listOf(ItemStack(Material.EMERALD, 3)), recipes[0].ingredients)
        assertEquals(2, recipes[0].maxUses)
        server.pluginManager.callEvent(PlayerPurchaseEvent(alice, recipes[0]))
        server.pluginManager.callEvent(PlayerPurchaseEvent(alice, recipes[1]))
        server.pluginManager.callEvent(PlayerPurchaseEvent(alice, recipes[0]).apply { isCancelled = true })
        // Three purchases are fired, but the second is of the trade with no callback and the third
        // is cancelled, so only one name is recorded.
        assertEquals(listOf("Alice"), bought)
    }

    @Test
    fun `invalid trades and empty shops are refused before anything opens`() {
        val alice = server.join("Alice")
        val title = Component.text("Bad")
        val emerald = ItemStack(Material.EMERALD)
        assertFailsWith<IllegalArgumentException> { alice.openShop(plugin, title) {} }
        assertFailsWith<IllegalArgumentException> {
            alice.openShop(plugin, title) { trade(ItemStack(Material.AIR), emerald) }
        }
        assertFailsWith<IllegalArgumentException> {
            // Two ingredients pass in the first test, while three are refused.
            alice.openShop(plugin, title) { trade(listOf(emerald, emerald, emerald), emerald) }
        }
        assertFailsWith<IllegalArgumentException> {
            // A trade whose uses start above its maxUses is refused.
            alice.openShop(plugin, title) { trade(emerald, emerald) { uses = 3; maxUses = 2 } }
        }
        // None of the four refused calls left a merchant on the player's view.
        assertNull((alice.openInventory as StandInInventoryView).merchant)
    }
}
