/*
 * Checks EventBuilder's filter, takeWhile and ignoreCancelled with a cancellable Ping event that
 * carries a number.
 */
package com.welvorio.devcore.event

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import standin.StandInServer

class Ping(val value: Int) : Event(), Cancellable {
    private var cancelled = false
    override fun isCancelled() = cancelled
    override fun setCancelled(cancel: Boolean) { cancelled = cancel }
}

class EventBuilderTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Demo")

    @AfterTest fun close() = server.close()

    @Test fun `filters and cancellation skip events and the first event failing takeWhile unregisters`() {
        val seen = mutableListOf<Int>()
        EventBuilder(plugin, Ping::class.java, EventPriority.NORMAL, true).apply {
            filter { value % 2 == 0 }
            takeWhile { value < 10 }
            handle { seen += it.value }
        }
        // 1 fails the filter, 2 is handled, -4 is cancelled and skipped, and 4 is handled. 10
        // fails takeWhile and unregisters the listener without being handled, so 6 never arrives.
        listOf(1, 2, -4, 4, 10, 6).forEach { server.pluginManager.callEvent(Ping(it).apply { isCancelled = it < 0 }) }
        assertEquals(listOf(2, 4), seen)
    }
}
