/*
 * Collects the single item that one loot entry yields and turns it into a LootFactory that draws a
 * fresh amount on every call. Table builders apply a configuration block to a new builder, then
 * call factory(), which throws if no item was set.
 */
package com.welvorio.devcore.loot

import kotlin.random.Random
import kotlin.ranges.IntRange
import org.bukkit.Material
import org.bukkit.inventory.ItemStack

class LootEntryBuilder {
    private var factory: LootFactory? = null

    fun item(material: Material, amount: IntRange = 1..1) {
        require(!material.isAir) { "Loot material must not be air" }
        require(amount.first > 0 && amount.last >= amount.first) { "Amount must be a positive range" }
        // nextInt excludes its upper bound, hence the +1: amount 2..4 yields 2, 3 or 4.
        setFactory { random -> ItemStack(material, random.nextInt(amount.first, amount.last + 1)) }
    }

    fun item(stack: ItemStack, amount: IntRange = stack.amount..stack.amount) {
        require(!stack.type.isAir) { "Loot stack must not be air" }
        require(amount.first > 0 && amount.last >= amount.first) { "Amount must be a positive range" }
        setFactory { random ->
            stack.clone().apply {
                this.amount =
                    random.nextInt(amount.first, amount.last + 1)
            }
        }
    }

    private fun setFactory(create: (Random) -> ItemStack) {
        check(factory == null) { "A loot entry must define exactly one item" }
        factory = LootFactory(create)
    }

    internal fun factory(): LootFactory = requireNotNull(factory) { "A loot entry must define an item" }
}
