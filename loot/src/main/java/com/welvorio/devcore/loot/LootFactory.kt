package com.welvorio.devcore.loot

import kotlin.random.Random
import org.bukkit.inventory.ItemStack

/** Produces a fresh item stack from a supplied random source. */
fun interface LootFactory {
    /**
     * Gets the table's random, so a seeded random gives the same stacks.
     */
    fun create(random: Random): ItemStack
}
