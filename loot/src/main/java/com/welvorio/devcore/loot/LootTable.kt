/*
 * Rolls a configured table against a caller-supplied context and can deposit the results into an
 * inventory.
 */
package com.welvorio.devcore.loot

import kotlin.random.Random
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

class LootTable<C> internal constructor(
    private val rolls: IntRange,
    private val weighted: List<WeightedEntry<C>>,
    private val guaranteed: List<LootFactory>,
    private val bonuses: List<BonusEntry>
) {
    /**
     * Guaranteed items come first, then the weighted picks, then the bonuses, all drawn from one
     * random source.
     */
    fun roll(random: Random = Random.Default, context: C): List<ItemStack> = buildList {
        guaranteed.forEach { add(it.create(random)) }
        val eligible = weighted.filter { it.condition(context) }
        // If no weighted entry passes its condition, no roll count is drawn, so only guaranteed
        // and bonus items appear.
        if (eligible.isNotEmpty()) {
            val table = WeightedTable(eligible.map { it to it.weight })
            repeat(random.nextInt(rolls.first, rolls.last + 1)) { add(table.pick(random).factory.create(random)) }
        }
        // nextDouble lies in [0, 1), so chance 1.0 always adds and 0.0 never does.
        bonuses.forEach { bonus -> if (random.nextDouble() < bonus.chance) add(bonus.factory.create(random)) }
    }

    fun rollTo(inventory: Inventory, random: Random = Random.Default, context: C): LootDelivery {
        val rolled = roll(random, context)
        val leftovers = mutableListOf<ItemStack>()
        rolled.forEach { leftovers += inventory.addItem(it).values }
        return LootDelivery(rolled, leftovers)
    }
}
