/*
 * Tests kits: the checks give() makes, in order of unknown kit, permission and cooldown. The tests
 * also cover where given items land and how an inventory is saved as a kit, with items that don't
 * fit dropped.
 */
package com.welvorio.devcore.kit

import com.welvorio.devcore.item.customItems
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.hours
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Item
import org.bukkit.inventory.ItemStack
import standin.StandInInventory
import standin.StandInServer

class KitsTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Kits")

    @AfterTest
    fun close() = server.close()

    @Test
    fun `a kit is given once per cooldown to players with its permission`() {
        val ruby = plugin.customItems().register("ruby", Material.DIAMOND)
        val kits = plugin.kits()
        // kits() returns the same registry for the same plugin.
        assertSame(kits, plugin.kits())
        kits.define("starter") {
            permission = "kits.starter"
            cooldown = 1.hours
            items { item(Material.APPLE, 5); custom(ruby, 2) }
        }
        val alice = server.join("Alice")
        assertEquals(KitFailure.UNKNOWN_KIT, kits.give("nope", alice).failure)
        // Without the permission give fails. Once it is granted, the apples and rubies fill slots
        // 0 and 1 and nothing drops.
        assertEquals(KitFailure.NO_PERMISSION, kits.give("starter", alice).failure)
        alice.permissions["kits.starter"] = true
        val result = kits.give("starter", alice)
        assertTrue(result.success && result.dropped.isEmpty())
        assertEquals(ItemStack(Material.APPLE, 5), alice.inventory.getItem(0))
        assertTrue(ruby.matches(alice.inventory.getItem(1)))
        // The cooldown is recorded in the player's persistent data, so the next give within the
        // hour fails with COOLDOWN.
        assertTrue(alice.persistentDataContainer.has(NamespacedKey("kits", "cooldown/kit/starter")))
        assertEquals(KitFailure.COOLDOWN, kits.give("starter", alice).failure)
    }

    @Test
    fun `items that do not fit are dropped and inventories are saved as kits`() {
        val kits = plugin.kits()
        val chest = StandInInventory(3).apply { setItem(0, ItemStack(Material.PAPER, 9)); setItem(2, ItemStack(Material.STONE)) }
        // saveFrom keeps non-empty slots in order and skips the empty slot 1; an inventory with no
        // items is refused.
        assertEquals(listOf(ItemStack(Material.PAPER, 9), ItemStack(Material.STONE)), kits.saveFrom(chest, "saved").items)
        assertFailsWith<IllegalArgumentException> { kits.saveFrom(StandInInventory(3), "empty") }
        val alice = server.join("Alice")
        // With every slot full of 64 dirt, everything delivered is dropped: 9 paper plus 1 stone
        // makes 10 on the ground.
        repeat(alice.inventory.size) { alice.inventory.setItem(it, ItemStack(Material.DIRT, 64)) }
        val result = kits.give("saved", alice)
        assertEquals(result.delivered, result.dropped)
        assertEquals(10, alice.world.entities.filterIsInstance<Item>().sumOf { it.itemStack.amount })
    }
}
