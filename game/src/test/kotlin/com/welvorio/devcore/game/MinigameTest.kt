/*
 * Drives minigames through their states, from lobby through countdown, running and ending and back
 * to lobby. The tests check player limits, team assignment, round timers, death and quit handling,
 * closing, and the settings that are refused. Each test runs inside server.use, so the server
 * closes at its end.
 */
package com.welvorio.devcore.game

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.bukkit.entity.Player
import org.bukkit.event.entity.PlayerDeathEvent
import standin.StandInServer

class MinigameTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Arena")
    private val a = server.join("A")
    private val b = server.join("B")
    private val c = server.join("C")

    @Test
    fun `a round runs from lobby through countdown, deaths and the end predicate back to lobby`() = server.use {
        val joined = mutableListOf<String>()
        var started = emptySet<Player>()
        var winner: Player? = null
        val game = plugin.minigame("duel") {
            minPlayers = 2
            maxPlayers = 3
            lobby { countdown = 2.seconds; onJoin { joined += it.name } }
            running { onStart { started = it }; endWhen { alive.size <= 1 } }
            ending { duration = 1.seconds; onStart { winner = it } }
            teams("red", "blue")
        }
        // Reaching minPlayers of 2 starts the countdown, and dropping below it returns to the
        // lobby. A second leave by the same player is refused.
        assertTrue(game.join(a))
        assertEquals(GameState.LOBBY, game.state)
        assertTrue(game.join(b))
        assertEquals(GameState.COUNTDOWN, game.state)
        assertTrue(game.leave(b))
        assertEquals(GameState.LOBBY, game.state)
        assertFalse(game.leave(b))
        assertTrue(game.join(b))
        assertTrue(game.join(c))
        // With 3 players the game is full, so D is refused; A, already in, is refused too.
        assertFalse(game.join(server.join("D")))
        assertFalse(game.join(a))
        // Teams go round-robin in join order: red, blue, red. onJoin fired for each successful
        // join, so B appears twice.
        assertEquals(listOf("red", "blue", "red"), listOf(a, b, c).map(game::teamOf))
        assertEquals(listOf("A", "B", "B", "C"), joined)

        // The 2 s countdown is 40 ticks, counted from B's rejoin: still counting after 39, running
        // at 40.
        server.tick(39)
        assertEquals(GameState.COUNTDOWN, game.state)
        server.tick(1)
        assertEquals(GameState.RUNNING, game.state)
        assertEquals(setOf(a, b, c), started)
        assertFalse(game.join(server.join("E")))

        server.pluginManager.callEvent(PlayerDeathEvent(b, mutableListOf()))
        assertEquals(setOf(a, c), game.alive)
        assertEquals(GameState.RUNNING, game.state)
        // C quitting leaves only A alive, so endWhen trips at once and A is handed to the ending's
        // onStart.
        server.quit(c)
        assertEquals(GameState.ENDING, game.state)
        assertSame(a, winner)
        // The 1 s ending lasts 20 ticks, after which the game is back in the lobby with no
        // players.
        server.tick(20)
        assertEquals(GameState.LOBBY, game.state)
        assertEquals(emptySet(), game.players)
    }

    @Test
    fun `the duration ends a round and disabling the plugin closes the game`() = server.use {
        val left = mutableListOf<Duration>()
        var ended = false
        var winner: Player? = a
        val game = plugin.minigame("timed") {
            lobby { countdown = Duration.ZERO }
            running { duration = 2.seconds; onTick { left += it }; onPlayerDeath { } }
            ending { onStart { ended = true; winner = it } }
        }
        game.join(a)
        game.join(b)
        server.tick(20)
        assertEquals(GameState.RUNNING, game.state)
        // With an onPlayerDeath handler set, a death does not remove A from alive.
        server.pluginManager.callEvent(PlayerDeathEvent(a, mutableListOf()))
        assertEquals(setOf(a, b), game.alive)
        // onTick received 1 s and then 0 s left. The round ended on its 2 s duration with two
        // players alive, so onStart got null in place of the a that winner started with.
        server.tick(40)
        assertEquals(listOf(1.seconds, Duration.ZERO), left)
        assertTrue(ended)
        assertNull(winner)

        // Disabling the plugin empties the game and refuses joins, and a manual tick no longer
        // moves the state on.
        server.disable(plugin)
        assertEquals(emptySet(), game.players)
        assertFalse(game.join(a))
        game.tick()
        assertEquals(GameState.ENDING, game.state)
    }

    @Test
    fun `invalid settings and impossible transitions are refused`() = server.use {
        // Each block breaks one rule: minPlayers of 0, a minimum above the maximum, a negative
        // countdown or duration, an infinite ending, no teams, or a repeated team name. A blank
        // game name is refused too.
        for (bad in listOf<MinigameBuilder.() -> Unit>(
            { minPlayers = 0 },
            { minPlayers = 3; maxPlayers = 2 },
            { lobby { countdown = (-1).seconds } },
            { running { duration = (-1).seconds } },
            { ending { duration = Duration.INFINITE } },
            { teams() },
            { teams("red", "red") },
        )) assertFailsWith<IllegalArgumentException> { plugin.minigame("bad", bad) }
        assertFailsWith<IllegalArgumentException> { plugin.minigame(" ") {} }

        val game = plugin.minigame("ok") {}
        // From the lobby, jumping straight to running or ending is refused and the state stays
        // put. close() may be called twice.
        assertFalse(game.transition(GameState.RUNNING))
        assertFalse(game.transition(GameState.ENDING))
        assertEquals(GameState.LOBBY, game.state)
        game.close()
        game.close()
        assertFalse(game.join(a))
    }
}
