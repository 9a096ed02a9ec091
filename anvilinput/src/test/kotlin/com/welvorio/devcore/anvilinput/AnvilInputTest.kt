/*
 * Checks askText against an anvil opened on a test server. The prompt puts paper named after the
 * default text in the first slot, clicks on the result slot are held back while the rename is
 * blank, and the trimmed answer reaches the callback once. Closing the anvil ends the session, and
 * both version providers read the same rename text.
 */
package com.welvorio.devcore.anvilinput

import com.welvorio.devcore.util.MinecraftVersion
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.inventory.AnvilInventory
import standin.StandInServer

class AnvilInputTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Ask")

    @AfterTest
    fun close() = server.close()

    @Test
    fun `the trimmed text is passed on once the result is clicked with non-blank text`() {
        val alice = server.join("Alice")
        val answers = mutableListOf<String>()
        // A second askText replaces the first, whose callback would fail the test if it ran.
        alice.askText(plugin, Component.text("Asked again")) { error("the later ask wins") }
        alice.askText(plugin, Component.text("Name?"), "Steve") { answers += it }
        val anvil = alice.openInventory.topInventory as AnvilInventory
        assertEquals(Material.PAPER, anvil.getItem(0).type)
        assertEquals(Component.text("Steve"), anvil.getItem(0).itemMeta.displayName())
        alice.rename("   ")
        // With blank text, a click on the result slot 2 is cancelled while the input slot 0 stays
        // free.
        assertTrue(alice.click(2).isCancelled)
        assertFalse(alice.click(0).isCancelled)
        alice.rename("  Bob ")
        // The padded name reaches the callback trimmed, and the anvil is closed afterwards.
        alice.click(2)
        assertEquals(listOf("Bob"), answers)
        assertFalse(alice.openInventory.topInventory is AnvilInventory)
        // anvilInputs returns the same instance on each call.
        assertSame(plugin.anvilInputs(), plugin.anvilInputs())
    }

    @Test
    fun `closing the anvil drops the session`() {
        val alice = server.join("Alice")
        alice.askText(plugin, Component.text("Name?")) { error("not asked any more") }
        alice.rename("Bob")
        alice.closeInventory()
        assertFalse(alice.click(2).isCancelled)
    }

    @Test
    fun `both version providers read the anvil's rename text`() {
        val alice = server.join("Alice")
        alice.askText(plugin, Component.text("Name?")) {}
        alice.rename("Bob")
        for (version in listOf("1.20.6", "1.21.4")) {
            assertEquals("Bob", providers.load(MinecraftVersion.parse(version)).renameText(alice.openInventory))
        }
    }
}
