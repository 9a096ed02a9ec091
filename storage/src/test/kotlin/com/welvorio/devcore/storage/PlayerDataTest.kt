/*
 * Runs player data storage through a test server, covering loading at pre-login, saving by
 * autosave, quit and plugin disable, offline peek, edit and delete, and unreadable files. Files
 * sit in the plugin's data folder as playerdata/<uuid>.yml. Since writes are queued, the tests
 * wait on returned futures, or on a read queued behind the writes, before checking files.
 */
package com.welvorio.devcore.storage

import java.io.File
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.seconds
import net.kyori.adventure.text.Component
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerPreLoginEvent
import standin.StandInServer

class PlayerDataTest {
    /**
     * coins is mutable so tests change the loaded object in place; a fresh Stats() is what a
     * player with no file gets.
     */
    data class Stats(var coins: Int = 0, val rank: String = "member")

    @Test
    fun `data loads at pre-login and is saved by autosave, quit and disable`(): Unit = StandInServer().use { server ->
        val plugin = server.plugin("Demo")
        /**
         * One second of autosave is twenty ticks, so tick(20) below reaches the first save.
         */
        val data = plugin.playerData<Stats>(autosave = 1.seconds)
        val alice = server.join("Alice")
        val file = File(plugin.dataFolder, "playerdata/${alice.uniqueId}.yml")
        assertEquals(Stats(), data.get(alice))
        data.get(alice).coins = 5
        server.tick(20)
        // A read of an unknown id runs on the I/O thread after the writes queued before it.
        data.peek(UUID.randomUUID()).join()
        assertTrue("coins: 5" in file.readText())

        data.get(alice).coins = 7
        server.quit(alice)
        /**
         * Quitting saves and unloads, so getOrNull is null until the next join loads coins 7 back
         * from the file.
         */
        assertNull(data.getOrNull(alice.uniqueId))
        val again = server.join("Alice")
        assertEquals(Stats(7), data.get(again))

        data.get(again).coins = 9
        server.disable(plugin)
        assertTrue("coins: 9" in file.readText())
        /**
         * After disable the store refuses reads with IllegalStateException.
         */
        assertFailsWith<IllegalStateException> { data.get(again) }
    }

    @Test
    fun `offline players are edited and damaged files set aside`(): Unit = StandInServer().use { server ->
        val plugin = server.plugin("Demo")
        val data = plugin.playerData<Stats>()
        val dir = File(plugin.dataFolder, "playerdata")
        val bob = UUID.randomUUID()
        // An id with no file peeks as null instead of a default.
        assertNull(data.peek(bob).join())
        data.edit(bob) { it.coins += 3 }.join()
        assertEquals(Stats(3), data.peek(bob).join())
        data.delete(bob).join()
        assertFalse(File(dir, "$bob.yml").exists())

        val lenient = plugin.playerData<Stats>(File(dir, "lenient"), onLoadFailure = LoadFailure.USE_DEFAULT)
        // This is the offline-mode id derived from Carol's name, which her join must match for the
        // file to be found.
        val id = UUID.nameUUIDFromBytes("OfflinePlayer:Carol".toByteArray())
        // Invalid YAML under the default failure policy refuses the login and renames the file
        // with a corrupt- suffix.
        File(dir, "$id.yml").writeText("coins: [")
        val kicked = server.join("Carol")
        assertFalse(kicked.isOnline)
        assertNotNull(kicked.kickMessage)
        assertTrue(dir.list()!!.any { it.startsWith("$id.yml.corrupt-") })

        // The lenient store reads its own subfolder; a non-numeric value falls back to Stats(),
        // and the file is no longer at its path.
        File(dir, "lenient/$id.yml").writeText("coins: many")
        val carol = server.join("Carol")
        assertEquals(Stats(), lenient.get(carol))
        assertFalse(File(dir, "lenient/$id.yml").exists())
        // delete reports failure through its future rather than by throwing while Carol is online.
        assertTrue(data.delete(id).isCompletedExceptionally)

        // A pre-login reads after an offline edit still queued behind another.
        data.edit(bob) { Thread.sleep(200) }
        data.edit(UUID.nameUUIDFromBytes("OfflinePlayer:Dave".toByteArray())) { it.coins = 4 }
        assertEquals(Stats(4), data.get(server.join("Dave")))

        // A login that a later handler refuses leaves no data loaded.
        server.pluginManager.registerEvents(object : Listener {
            @EventHandler
            fun refuse(event: AsyncPlayerPreLoginEvent) =
                event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, Component.text("full"))
        }, plugin)
        assertFalse(data.isLoaded(server.join("Erin").uniqueId))
    }
}
