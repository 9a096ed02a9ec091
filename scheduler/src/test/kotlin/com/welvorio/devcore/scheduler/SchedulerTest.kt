/*
 * Tests Scheduler's timers and delayed tasks against the server's ticks. It also tests
 * TaskManager, which cancels a player's tracked tasks when that player quits.
 */
package com.welvorio.devcore.scheduler

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import standin.StandInServer

class SchedulerTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Demo")

    @AfterTest fun close() = server.close()

    @Test fun `timers and delayed tasks run on the server's ticks until cancelled`() {
        var timer = 0
        var later = 0
        val handle = plugin.scheduler.timer(2.ticks, 3L.ticks) { timer++ }
        plugin.scheduler.later(5.ticks) { later++ }
        // Over eight ticks, the timer with delay 2 and period 3 runs at ticks 2, 5 and 8, and the
        // delayed task runs once at tick 5.
        server.tick(8)
        assertEquals(3, timer) // ticks 2, 5, 8
        assertEquals(1, later)
        handle.cancel()
        // After cancel, ten more ticks change neither count; the delayed task had already run and
        // does not repeat.
        server.tick(10)
        assertEquals(3, timer)
        assertEquals(1, later)

        var world = 0
        // A delay of 0 with a period of 1 runs once per tick, so three ticks give three runs.
        server.getWorld("world")!!.taskTimer(plugin, 0.ticks, 1.ticks) { world++ }
        server.tick(3)
        assertEquals(3, world)
    }

    @Test fun `tracked tasks stop when their player quits`() {
        val alice = server.join("Alice")
        val bob = server.join("Bob")
        var aliceRuns = 0
        var bobRuns = 0
        plugin.taskManager.trackPlayer(alice, plugin.scheduler.timer(1.ticks, 1.ticks) { aliceRuns++ })
        plugin.taskManager.trackPlayer(bob, plugin.scheduler.timer(1.ticks, 1.ticks) { bobRuns++ })
        server.tick(2)
        // Both timers ran on the first two ticks. Quitting cancels only Alice's, so Bob's reaches
        // 4 while Alice's stays at 2.
        server.quit(alice)
        server.tick(2)
        assertEquals(2, aliceRuns)
        assertEquals(4, bobRuns)
    }
}
