package com.welvorio.devcore.event

import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.plugin.Plugin

/**
 * Builds one listener for events of [eventClass]: events that fail a [filter] are skipped, and the
 * first event that fails [takeWhile] unregisters the listener instead of being handled.
 */
class EventBuilder<T : Event>(
    private val plugin: Plugin,
    private val eventClass: Class<T>,
    private val priority: EventPriority,
    private val ignoreCancelled: Boolean,
) {
    private val filters = mutableListOf<T.() -> Boolean>()
    private val conditions = mutableListOf<T.() -> Boolean>()

    fun filter(predicate: T.() -> Boolean) {
        filters += predicate
    }

    fun takeWhile(predicate: T.() -> Boolean) {
        conditions += predicate
    }

    /** Registers the listener that passes each accepted event to [handler]. */
    fun handle(handler: (T) -> Unit) {
        val listener = object : Listener {}
        plugin.server.pluginManager.registerEvent(eventClass, listener, priority, { _, event ->
            if (!eventClass.isInstance(event)) return@registerEvent
            val typed = eventClass.cast(event)
            if (!conditions.all { typed.it() }) {
                HandlerList.unregisterAll(listener)
            } else if (filters.all { typed.it() }) {
                handler(typed)
            }
        }, plugin, ignoreCancelled)
    }
}
