package com.welvorio.devcore.kit

import java.util.WeakHashMap
import org.bukkit.plugin.Plugin

// One kit registry per plugin, created on first use. Weak keys let a plugin's registry (and
// its cooldown state) be garbage-collected once the plugin is unloaded.
private val registries = WeakHashMap<Plugin, KitRegistry>()

/**
 * This plugin's own [KitRegistry], created on first use and reused thereafter. Each plugin gets
 * its own kit and cooldown namespace, so two plugins that both define a kit named "starter" do
 * not overwrite one another.
 */
public fun Plugin.kits(): KitRegistry = synchronized(registries) {
    // WeakHashMap is not thread-safe. The lock makes concurrent first calls share one registry.
    registries.getOrPut(this) { KitRegistry(this) }
}
