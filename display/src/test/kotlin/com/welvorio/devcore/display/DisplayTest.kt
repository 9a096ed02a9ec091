/*
 * Exercises the display helpers on a test server, starting with item and block displays spawned
 * with their settings and an optional spin. Further tests cover validation that spawns nothing on
 * bad input, and cleanup when the owning plugin disables or the world unloads. The last covers
 * holograms with shared and per-viewer lines. `seenBy` reads what one player sees by listing the
 * visible text displays from top to bottom as plain text.
 */
package com.welvorio.devcore.display

import kotlin.math.PI
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotSame
import kotlin.test.assertTrue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import net.kyori.adventure.text.Component.text
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.entity.Display
import org.bukkit.entity.Player
import org.bukkit.entity.TextDisplay
import org.bukkit.inventory.ItemStack
import org.joml.Quaternionf
import org.joml.Vector3f
import standin.StandInServer

class DisplayTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Displays")
    private val world = server.getWorld("world")
    private val at = Location(world, 0.0, 64.0, 0.0)

    @AfterTest
    fun close() = server.close()

    /**
     * Sorted by descending y because hologram lines step downward from the base location, so the
     * first line comes first.
     */
    private fun seenBy(player: Player) = world.entities.filterIsInstance<TextDisplay>().filter { player.canSee(it) }
        .sortedByDescending { it.location.y }.map { PlainTextComponentSerializer.plainText().serialize(it.text()) }

    @Test
    fun `item and block displays spawn configured and spin until gone`() {
        val stack = ItemStack(Material.DIAMOND)
        val item = plugin.itemDisplay(at) {
            this.item = stack
            scale = 2f
            billboard = Display.Billboard.CENTER
            interpolationDuration = 5
            spin(1.seconds)
        }
        assertTrue(item in world.entities)
        assertEquals(Material.DIAMOND, item.itemStack.type)
        // The display holds its own copy of the stack, not the caller's object.
        assertNotSame(stack, item.itemStack)
        assertEquals(Vector3f(2f), item.transformation.scale)
        assertEquals(Display.Billboard.CENTER, item.billboard)
        assertEquals(5, item.interpolationDuration)
        assertFalse(item.isPersistent)
        // A 1 s spin is expected to turn a full circle each second. 5 ticks are a quarter of 20,
        // so the left rotation is π/2 about Y.
        server.tick(5)
        assertTrue(Quaternionf().rotateY((PI / 2).toFloat()).equals(item.transformation.leftRotation, 1e-5f))
        item.remove()
        // Ticking after remove leaves the rotation where it was, so the spin stops with its
        // entity.
        server.tick(5)
        assertTrue(Quaternionf().rotateY((PI / 2).toFloat()).equals(item.transformation.leftRotation, 1e-5f))

        val block = plugin.blockDisplay(at) { this.block = Material.STONE.createBlockData() }
        assertEquals(Material.STONE, block.block.material)
        server.tick(2)
        // Without a spin, the rotation stays the identity quaternion.
        assertEquals(Quaternionf(), block.transformation.leftRotation)
    }

    @Test
    fun `displays need their content and sane settings`() {
        // Each failing builder must throw before spawning anything, which the empty-entities check
        // below confirms.
        assertEquals("Item display requires an item", assertFailsWith<IllegalStateException> { plugin.itemDisplay(at) {} }.message)
        assertFailsWith<IllegalStateException> { plugin.blockDisplay(at) {} }
        assertFailsWith<IllegalArgumentException> { plugin.itemDisplay(at) { item = ItemStack(Material.APPLE); scale = -1f } }
        assertFailsWith<IllegalArgumentException> { plugin.itemDisplay(at) { spin(Duration.ZERO) } }
        assertTrue(world.entities.isEmpty())
    }

    @Test
    fun `tracked displays go when their plugin disables or their world unloads`() {
        val other = server.plugin("Other")
        val kept = plugin.itemDisplay(at) { item = ItemStack(Material.APPLE) }
        val dropped = other.blockDisplay(at) { block = Material.STONE.createBlockData() }
        // Disabling one plugin removes only the displays that plugin spawned.
        server.disable(other)
        assertFalse(dropped.isValid)
        assertTrue(kept.isValid)
        // Unloading the world also removes the display owned by the still-enabled plugin.
        assertTrue(server.unloadWorld(world, false))
        assertFalse(kept.isValid)
    }

    @Test
    fun `a hologram shows one display per line, per viewer where asked, and updates and removes them`() {
        val alice = server.join("Alice")
        val bob = server.join("Bob")
        val holo = plugin.hologram(at) {
            line(text("Title"))
            line { player -> text("Hi ${player.name}") }
        }
        assertEquals(listOf("Title", "Hi Alice"), seenBy(alice))
        assertEquals(listOf("Title", "Hi Bob"), seenBy(bob))
        assertEquals(listOf(64.0, 63.72), world.entities.filterIsInstance<TextDisplay>().map { it.location.y }.distinct())

        // update renders once for every row at index 0, while updateForViewers renders once per
        // viewer, so Bob now sees "News" and "Bye Bob".
        holo.update(0) { text("News") }
        holo.updateForViewers(1) { text("Bye ${it.name}") }
        assertEquals(listOf("News", "Bye Bob"), seenBy(bob))
        // No row has index 2, so the require check refuses the update.
        assertFailsWith<IllegalArgumentException> { holo.update(2) { text("none") } }
        holo.remove()
        assertTrue(world.entities.none { it is TextDisplay })

        // With visibleTo(alice), both the static line and Alice's per-viewer copy stay hidden from
        // Bob.
        plugin.hologram(at) {
            line(text("Secret"))
            line { text("For ${it.name}") }
            visibleTo(alice)
        }
        assertEquals(listOf("Secret", "For Alice"), seenBy(alice))
        assertEquals(emptyList(), seenBy(bob))
        // A negative line spacing is refused when the hologram is built.
        assertFailsWith<IllegalArgumentException> { plugin.hologram(at) { lineSpacing = -1.0 } }
    }
}
