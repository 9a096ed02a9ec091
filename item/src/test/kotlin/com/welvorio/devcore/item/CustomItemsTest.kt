/*
 * Tests per-plugin custom item registries: building and recognising stacks, and recipes added to
 * the server and removed on close. The tests also cover giving items with the overflow dropped,
 * dispatch of player events to item handlers with failures logged, and registrations that are
 * refused.
 */
package com.welvorio.devcore.item

import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Item
import org.bukkit.event.block.Action
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent.DamageCause
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerItemConsumeEvent
import org.bukkit.inventory.EquipmentSlot
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.ShapedRecipe
import org.bukkit.inventory.ShapelessRecipe
import standin.StandInServer

class CustomItemsTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Gems")

    @AfterTest
    fun close() = server.close()

    @Test
    fun `registered items are built, recognised, given and crafted until close`() {
        val items = plugin.customItems {
            register("ruby", Material.DIAMOND) {
                appearance { displayName = Component.text("Ruby") }
                shaped(arrayOf("EE", "EE")) { ingredient('E', Material.EMERALD) }
                shapeless(amount = 2) { ingredient(Material.PAPER, 3) }
            }
        }
        val ruby = items.get("ruby")!!
        val stack = ruby.create(3)
        assertEquals(Component.text("Ruby"), stack.itemMeta.displayName())
        assertTrue(ruby.matches(stack) && items.isCustom(stack))
        assertEquals("ruby", items.idOf(stack))
        assertEquals(ruby, items.of(stack))
        assertFalse(items.isCustom(ItemStack(Material.DIAMOND)))
        // A registry for another plugin does not recognise this stack.
        assertNull(server.plugin("Other").customItems().idOf(stack))

        // The shaped recipe sits under the item's recipeKey and its result is itself a ruby. The
        // shapeless recipe has a key of its own and yields 2.
        val shaped = Bukkit.getRecipe(ruby.recipeKey) as ShapedRecipe
        assertEquals(listOf("EE", "EE"), shaped.shape.toList())
        assertTrue(ruby.matches(shaped.result))
        val shapelessKey = NamespacedKey("gems", "recipe/ruby_2")
        assertEquals(2, (Bukkit.getRecipe(shapelessKey) as ShapelessRecipe).result.amount)

        val alice = server.join("Alice")
        assertTrue(ruby.give(alice, 2))
        val inventory = alice.inventory
        for (slot in 0 until inventory.size) if (inventory.getItem(slot) == null) inventory.setItem(slot, ItemStack(Material.STONE, 64))
        // Every other slot now holds stone, so only the 2-ruby stack has room. 62 more reach it,
        // since DIAMOND stacks to 64, and 70 minus 62 leaves 8 dropped as Item entities, each a
        // ruby.
        assertFalse(ruby.give(alice, 70))
        val dropped = alice.world.entities.filterIsInstance<Item>().map { it.itemStack }
        assertEquals(8, dropped.sumOf { it.amount })
        assertTrue(dropped.all(ruby::matches))

        // After close the recipes are gone and any further registration fails with
        // IllegalStateException.
        items.close()
        assertNull(Bukkit.getRecipe(ruby.recipeKey))
        assertNull(Bukkit.getRecipe(shapelessKey))
        assertFailsWith<IllegalStateException> { items.register("opal", Material.DIAMOND) }
    }

    @Test
    fun `events reach the item in the main hand and a failing handler is logged`() {
        val seen = mutableListOf<String>()
        val items = plugin.customItems {
            register("wand", Material.DIAMOND_SWORD) {
                // This handler throws. Its failure is logged once and the next right-click handler
                // still runs.
                onRightClick { error("boom") }
                onRightClick { seen += "right" }
                onLeftClick { seen += "left" }
                onAttack { seen += "attack" }
                onBreak { seen += "break" }
                onConsume { seen += "consume" }
                onDrop { seen += "drop" }
                placeable = false
                onPlace { seen += "place" }
            }
        }
        val logged = mutableListOf<String>()
        plugin.logger.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        val alice = server.join("Alice")
        val wand = items.get("wand")!!.create()
        alice.inventory.setItemInMainHand(wand)
        val block = alice.world.getBlockAt(0, 64, 0)
        val pm = server.pluginManager
        pm.callEvent(PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, wand, EquipmentSlot.HAND))
        // Interaction with the off hand is ignored.
        pm.callEvent(PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK, wand, EquipmentSlot.OFF_HAND))
        pm.callEvent(PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK, wand, EquipmentSlot.HAND))
        // An interact event carrying a plain diamond sword triggers nothing, though the wand is
        // held.
        pm.callEvent(PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, ItemStack(Material.DIAMOND_SWORD), EquipmentSlot.HAND))
        // Alice is the damager here, so the wand's onAttack runs.
        pm.callEvent(EntityDamageByEntityEvent(alice, server.join("Bob"), DamageCause.ENTITY_ATTACK, 2.0))
        pm.callEvent(BlockBreakEvent(block, alice))
        pm.callEvent(PlayerItemConsumeEvent(alice, wand))
        pm.callEvent(PlayerDropItemEvent(alice, alice.world.dropItemNaturally(alice.location, wand)))
        // placeable = false cancels the place and onPlace is not run, so "place" never appears.
        val place = BlockPlaceEvent(block, wand, alice).also(pm::callEvent)
        assertTrue(place.isCancelled)
        assertEquals(listOf("right", "left", "attack", "break", "consume", "drop"), seen)
        assertEquals(listOf("Custom item wand handler failed: boom"), logged)
    }

    @Test
    fun `invalid registrations are refused`() {
        val items = plugin.customItems { register("ruby", Material.DIAMOND) }
        // Each call breaks one rule: a repeated id, an id with capitals and punctuation, a
        // material like WATER, a shape letter with no ingredient, an ingredient letter absent from
        // the shape, or a shapeless recipe with no ingredients. None of them leaves anything in
        // the registry.
        assertFailsWith<IllegalArgumentException> { items.register("ruby", Material.EMERALD) }
        assertFailsWith<IllegalArgumentException> { items.register("Ruby!", Material.DIAMOND) }
        assertFailsWith<IllegalArgumentException> { items.register("water", Material.WATER) }
        assertFailsWith<IllegalArgumentException> {
            items.register("bad", Material.DIAMOND) { shaped(arrayOf("AB")) { ingredient('A', Material.PAPER) } }
        }
        assertFailsWith<IllegalArgumentException> {
            items.register("bad", Material.DIAMOND) { shaped(arrayOf("A")) { ingredient('Z', Material.PAPER) } }
        }
        assertFailsWith<IllegalArgumentException> { items.register("bad", Material.DIAMOND) { shapeless { } } }
        assertEquals(listOf("ruby"), items.getAll().map { it.id })
    }
}
