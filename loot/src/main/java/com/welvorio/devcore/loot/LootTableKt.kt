/*
 * Supplies context-free shortcuts for Unit tables and the lootTable entry point, which builds a
 * table from a DSL block.
 */
package com.welvorio.devcore.loot

import kotlin.random.Random
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

fun LootTable<Unit>.roll(random: Random = Random.Default): List<ItemStack> = roll(random, Unit)
fun LootTable<Unit>.rollTo(inventory: Inventory, random: Random = Random.Default): LootDelivery =
    rollTo(inventory, random, Unit)

fun <C> lootTable(block: LootTableBuilder<C>.() -> Unit): LootTable<C> = LootTableBuilder<C>().apply(block).build()
