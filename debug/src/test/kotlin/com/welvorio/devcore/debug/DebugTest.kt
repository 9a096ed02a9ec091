/*
 * Checks the debug controller and its loggers. Category names are lower-cased and validated,
 * messages for disabled categories are never built, and timed blocks report elapsed time even when
 * they fail. A plugin's shared controller writes to that plugin's logger. Output from the first
 * two tests lands in `lines` through the sink given to debugController.
 */
package com.welvorio.devcore.debug

import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertSame
import org.bukkit.Bukkit
import standin.StandInServer

class DebugTest {
    private val lines = mutableListOf<String>()
    private val controller = debugController { lines += it }

    @Test
    fun `categories toggle case-insensitively and messages are built only when enabled`() {
        val log = controller.logger("Net")
        // Counts how often a message lambda runs. The first one runs while "net" is disabled and
        // is expected to be skipped, so the count ends at 1.
        var built = 0
        log.debug { built++; "off" }
        controller.enable("NET")
        log.debug { built++; "on" }
        assertEquals(listOf("[net] on"), lines)
        assertEquals(1, built)
        assertEquals(setOf("net"), controller.categories())
        controller.disable("net")
        assertFalse(controller.isEnabled("Net"))
        assertFailsWith<IllegalArgumentException> { controller.enable("two words") }
        assertFailsWith<IllegalArgumentException> { controller.logger("") }
    }

    @Test
    fun `timed reports the time even when the block throws`() {
        // Each timed call reads the clock twice, at start and end, in nanoseconds. 0 to 1,500,000
        // prints 1.500ms, and 0 to 2,000,000 prints 2.000ms.
        val clock = ArrayDeque(listOf(0L, 1_500_000L, 0L, 2_000_000L))
        val log = DebugLogger("db", controller, { lines += it }, clock::removeFirst)
        controller.enable("db")
        // The block's exception reaches the caller, and its duration line is still written.
        assertFailsWith<IllegalStateException> { log.timed("query") { error("boom") } }
        assertEquals(5, log.timed("count") { 5 })
        assertEquals(listOf("[db] query took 1.500ms", "[db] count took 2.000ms"), lines)
    }

    @Test
    fun `the plugin's controller writes to the plugin's logger and reads the server's tps`() = StandInServer().use { server ->
        val plugin = server.plugin("DebugDemo")
        val records = mutableListOf<String>()
        plugin.logger.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { records += record.message }
            override fun flush() {}
            override fun close() {}
        })
        // The same controller is returned on every call for a plugin, so enabling "ai" here is
        // seen by the logger made on the next line.
        assertSame(plugin.debugController(), plugin.debugController())
        plugin.debugController().enable("ai")
        plugin.debugLogger("AI").debug { "path found" }
        assertEquals(listOf("[ai] path found"), records)
        // After some ticks, the logger's tps() is expected to match Bukkit.getTPS() element by
        // element.
        server.tick(5)
        assertContentEquals(Bukkit.getTPS(), plugin.debugLogger("ai").tps())
    }
}
