@file:JvmName("CustomItemsKt")

package com.welvorio.devcore.item

import org.bukkit.inventory.ItemStack
import org.bukkit.plugin.Plugin

/**
 * Builds a [CustomItems] registry for this plugin and registers its events
 * immediately.
 *
 * [block] runs against the fresh instance and normally registers every
 * item. Call [CustomItems.close] (e.g. in `onDisable`) to unregister the
 * listener and recipes. Two plugins may both hold registries — each one
 * is scoped by the returned instance's `idKey`, which namespaces by
 * plugin, so their items never collide.
 */
inline fun Plugin.customItems(block: CustomItems.() -> Unit = {}): CustomItems =
  CustomItems(this).apply(block)

/** Whether this registry owns [stack] — equivalent to `of(stack) != null`. */
fun CustomItems.isCustom(stack: ItemStack?): Boolean = of(stack) != null
