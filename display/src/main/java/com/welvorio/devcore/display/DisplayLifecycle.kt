/*
 * Keeps one listener per plugin that remembers spawned display entities and removes them when
 * their world unloads or when that plugin is disabled. Instances come only from of(), which
 * creates and registers the listener on first use while holding the shared map's lock. Disabling
 * the plugin also drops its map entry, so a later of() call builds and registers a fresh instance.
 */
package com.welvorio.devcore.display

import java.util.WeakHashMap
import org.bukkit.World
import org.bukkit.entity.Entity
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.server.PluginDisableEvent
import org.bukkit.event.world.WorldUnloadEvent
import org.bukkit.plugin.Plugin

class DisplayLifecycle private constructor(private val plugin: Plugin) : Listener {
    /**
     * Insertion-ordered set, so tracking the same entity twice keeps a single entry.
     */
    private val entities = linkedSetOf<Entity>()

    fun track(entity: Entity) {
        entities.add(entity)
    }

    fun forget(entity: Entity) {
        entities.remove(entity)
    }

    @EventHandler
    fun onWorldUnload(event: WorldUnloadEvent) = removeWorld(event.world)

    @EventHandler
    fun onPluginDisable(event: PluginDisableEvent) {
        // Disable events fire for every plugin; the identity check limits cleanup to this plugin's
        // own shutdown.
        if (event.plugin === plugin) removeAll()
    }

    private fun removeWorld(world: World) {
        // Matches are copied first so entries can be removed from the set inside the loop.
        entities.filter { it.world == world }.toList().forEach {
            it.remove()
            entities.remove(it)
        }
    }

    private fun removeAll() {
        entities.toList().forEach(Entity::remove)
        entities.clear()
        synchronized(instances) { instances.remove(plugin) }
    }

    companion object {
        /**
         * Weak keys let a plugin's entry be collected once nothing else refers to that plugin.
         */
        private val instances = WeakHashMap<Plugin, DisplayLifecycle>()

        fun of(plugin: Plugin): DisplayLifecycle = synchronized(instances) {
            instances.getOrPut(plugin) {
                DisplayLifecycle(plugin).also { plugin.server.pluginManager.registerEvents(it, plugin) }
            }
        }
    }
}
