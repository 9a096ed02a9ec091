/*
 * Prints category-tagged debug lines only while that category is enabled, and times blocks with a
 * replaceable clock; the Plugin extensions keep one controller per plugin, which writes through
 * that plugin's logger.
 */
package com.welvorio.devcore.debug

import java.util.WeakHashMap
import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin

class DebugLogger(
    private val category: String,
    private val controller: DebugController,
    private val sink: (String) -> Unit,
    private val nanoTime: () -> Long = System::nanoTime,
) {
    /**
     * The message lambda runs only when the category is enabled, so building the text costs
     * nothing otherwise.
     */
    fun debug(message: () -> String) {
        if (controller.isEnabled(category))
            sink("[$category] ${message()}")
    }

    fun <T> timed(
        label: String,
        block: () -> T,
    ): T {
        val started = nanoTime()
        try {
            return block()
        } finally {
            // Runs even if block throws; for example, 2,500,000 ns elapsed logs "label took
            // 2.500ms".
            debug {
                val ms = (nanoTime() - started).toDouble() / 1_000_000.0
                "$label took ${"%.3f".format(ms)}ms"
            }
        }
    }

    fun tps(): DoubleArray =
        Bukkit.getTPS()
}

// One controller per plugin, released when the plugin is garbage collected.
private val controllers = WeakHashMap<Plugin, DebugController>()

fun Plugin.debugController(): DebugController =
    synchronized(controllers) {
        controllers.getOrPut(this) {
            DebugController(logger::info)
        }
    }

fun Plugin.debugLogger(category: String): DebugLogger =
    debugController().logger(category)

fun debugController(sink: (String) -> Unit): DebugController =
    DebugController(sink)
