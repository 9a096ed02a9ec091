/*
 * Tests the PdcKey extensions: values of built-in, enum, list and string-registered types written
 * to and read from a player, item stacks that store through their meta, blocks edited through
 * editPdc, and property delegates backed by a holder or by the stack itself. Each check builds its
 * key anew from the plugin and a name. Because PdcKey equality depends on the NamespacedKey alone,
 * a key rebuilt with the same name reads what an earlier one wrote.
 */
package com.welvorio.devcore.pdc

import java.util.UUID
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataHolder
import org.bukkit.plugin.Plugin
import standin.StandInServer

class PdcTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Demo")

    @AfterTest
    fun close() = server.close()

    data class Tag(val value: String)

    @Test
    fun `keys of every kind round-trip through a holder and unknown types are refused`() {
        val alice = server.join("Alice")
        // Tag has no built-in type, so it is registered before pdcKey<Tag> can resolve it; it is
        // stored as the string in its value.
        PdcTypes.registerString(Tag::class, encode = { it.value }, decode = { Tag(it) })
        val id = UUID.randomUUID()
        alice[pdcKey<Int>(plugin, "hp")] = 7
        alice[pdcKey<UUID>(plugin, "owner")] = id
        alice[pdcKey<Material>(plugin, "mat")] = Material.STONE
        alice[pdcKey<List<String>>(plugin, "names")] = listOf("a", "b")
        alice[pdcKey<Tag>(plugin, "tag")] = Tag("x")
        // Each read builds a fresh PdcKey and still finds the value, because its NamespacedKey and
        // type match those used for the write.
        assertEquals(7, alice[pdcKey<Int>(plugin, "hp")])
        assertEquals(id, alice[pdcKey<UUID>(plugin, "owner")])
        assertEquals(Material.STONE, alice[pdcKey<Material>(plugin, "mat")])
        assertEquals(listOf("a", "b"), alice[pdcKey<List<String>>(plugin, "names")])
        assertEquals(Tag("x"), alice[pdcKey<Tag>(plugin, "tag")])
        val hp = pdcKey<Int>(plugin, "hp")
        assertTrue(hp in alice)
        alice.remove(hp)
        assertFalse(hp in alice)
        // Neither StringBuilder nor a list of Char resolves to a type, so pdcKey throws when the
        // key is made, before any write.
        assertFailsWith<IllegalArgumentException> { pdcKey<StringBuilder>(plugin, "sb") }
        assertFailsWith<IllegalArgumentException> { pdcKey<List<Char>>(plugin, "chars") }
    }

    @Test
    fun `item stacks keep values through their meta and air refuses writes`() {
        val key = pdcKey<String>(plugin, "id")
        val stack = ItemStack(Material.DIAMOND)
        stack[key] = "ruby"
        assertEquals("ruby", stack[key])
        assertTrue(key in stack)
        stack.removePdc(key)
        assertNull(stack[key])
        val air = ItemStack(Material.AIR)
        assertNull(air[key])
        // An air stack reads as null, but writing to it throws IllegalStateException instead of
        // doing nothing.
        assertFailsWith<IllegalStateException> { air[key] = "x" }
    }

    @Test
    fun `tile-state blocks keep edits while plain blocks refuse them`() {
        val world = server.getWorld("world")!!
        val chest = world.getBlockAt(0, 64, 0).apply { type = Material.CHEST }
        val key = pdcKey<Long>(plugin, "locked")
        // editPdc reports whether the edit was kept: true for a chest, whose state is a TileState,
        // and false for stone, as checked below.
        assertTrue(chest.editPdc { this[key] = 5L })
        assertEquals(5L, (chest.state as org.bukkit.block.TileState)[key])
        val stone = world.getBlockAt(1, 64, 0).apply { type = Material.STONE }
        assertFalse(stone.editPdc { this[key] = 5L })
    }

    /**
     * Profile's delegates store into the holder it delegates to, so its values land in the
     * player's own container.
     */
    class Profile(holder: PersistentDataHolder, plugin: Plugin) : PersistentDataHolder by holder {
        var level by pdc(plugin, "level", 1)
        var nick by pdcOrNull<String>(plugin, "nick")
    }

    /**
     * Wand is itself an ItemStack, so the itemPdc delegates write into its own meta, where the
     * stack extensions can read them.
     */
    class Wand(plugin: Plugin) : ItemStack(Material.DIAMOND) {
        var charges by itemPdc(plugin, "charges", 3)
        var owner by itemPdcOrNull<String>(plugin, "owner")
    }

    @Test
    fun `delegates read defaults, store values and remove on null`() {
        val alice = server.join("Alice")
        val profile = Profile(alice, plugin)
        assertEquals(1, profile.level)
        // Reading the default of 1 does not write it, so the key is still absent.
        assertFalse(pdcKey<Int>(plugin, "level") in alice)
        profile.level = 4
        profile.nick = "Al"
        assertEquals(4, alice[pdcKey<Int>(plugin, "level")])
        // Setting a nullable delegate to null removes its key rather than storing anything.
        profile.nick = null
        assertFalse(pdcKey<String>(plugin, "nick") in alice)
        val wand = Wand(plugin)
        assertEquals(3, wand.charges)
        wand.charges = 2
        wand.owner = "Al"
        assertEquals(2, wand[pdcKey<Int>(plugin, "charges")])
        wand.owner = null
        assertNull(wand.owner)
        assertFalse(pdcKey<String>(plugin, "owner") in wand)
    }
}
