/*
 * Checks that cooldowns stored in a player's persistent data container expire against a
 * test-controlled clock, can be read by a second tracker over the same player, and reject bad
 * input. Every tracker here reads the shared `now` through its lambda, so advancing `now` moves
 * time for all of them at once.
 */
package com.welvorio.devcore.cooldown.persistent

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.bukkit.NamespacedKey
import standin.StandInServer

class PersistentCooldownsTest {
    private val server = StandInServer()
    private val plugin = server.plugin("My Plugin")
    /**
     * Starts at 1000 ms. The lambda below reads this var on each call, so each later `+=` advances
     * the tracker's clock.
     */
    private var now = 1_000L
    private val cooldowns = PersistentCooldowns(plugin) { now }

    @AfterTest
    fun close() = server.close()

    @Test
    fun `a use is kept in the player's data until it expires`() {
        val alice = server.join("Alice")
        assertTrue(cooldowns.tryUse(alice, "heal", 10.seconds))
        assertFalse(cooldowns.tryUse(alice, "heal", 1.seconds))
        // The use at 1000 ms with 10 s set the expiry to 11000. The refused 1 s use leaves it
        // unchanged, so at 5000 ms 6000 ms remain.
        now += 4_000
        assertEquals(6.seconds, cooldowns.remaining(alice, "heal"))
        val key = NamespacedKey("my_plugin", "cooldown/heal")
        assertTrue(alice.persistentDataContainer.has(key))
        // a second tracker over the same player sees the stored expiry
        assertFalse(PersistentCooldowns(plugin) { now }.isReady(alice, "heal"))
        // `now` reaches 11000, exactly the expiry. The test expects the key to be ready there and
        // the stored entry to be gone from the container after that read.
        now += 6_000
        assertTrue(cooldowns.isReady(alice, "heal"))
        assertFalse(alice.persistentDataContainer.has(key))
        cooldowns.tryUse(alice, "heal", 10.seconds)
        cooldowns.clear(alice, "heal")
        assertEquals(Duration.ZERO, cooldowns.remaining(alice, "heal"))
    }

    @Test
    fun `invalid ids and negative durations are refused`() {
        val alice = server.join("Alice")
        // An id with an uppercase letter and a space is expected to be refused before any lookup.
        assertFailsWith<IllegalArgumentException> { cooldowns.isReady(alice, "Heal Now") }
        assertFailsWith<IllegalArgumentException> { cooldowns.tryUse(alice, "heal", (-1).seconds) }
    }
}
