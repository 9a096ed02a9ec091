/*
 * Reports the stacks a table roll produced and the ones that didn't fit.
 */
package com.welvorio.devcore.loot

import org.bukkit.inventory.ItemStack

data class LootDelivery(val rolled: List<ItemStack>, val leftovers: List<ItemStack>) {
    val allFit: Boolean get() = leftovers.isEmpty()
}
