/*
 * Accumulates weighted, guaranteed and bonus entries through a DSL and hands them to LootTable
 * when built.
 */
package com.welvorio.devcore.loot

import kotlin.ranges.IntRange

class LootTableBuilder<C> {
    private val weighted = mutableListOf<WeightedEntry<C>>()
    private val guaranteed = mutableListOf<LootFactory>()
    private val bonuses = mutableListOf<BonusEntry>()

    /**
     * Inclusive range for the number of weighted picks per roll; the setter rejects ranges such as
     * 0..2 or 3..1.
     */
    var rolls: IntRange = 1..1
        set(value) {
            require(value.first > 0 && value.last >= value.first) { "Rolls must be a non-empty positive range" }
            field = value
        }

    fun weight(weight: Int, condition: (C) -> Boolean = { true }, block: LootEntryBuilder.() -> Unit) {
        require(weight > 0) { "Weight must be positive" }
        // Each block gets its own entry builder, so it must define exactly one item.
        weighted += WeightedEntry(weight, condition, LootEntryBuilder().apply(block).factory())
    }

    fun guaranteed(block: LootEntryBuilder.() -> Unit) {
        guaranteed += LootEntryBuilder().apply(block).factory()
    }

    fun bonus(chance: Double, block: LootEntryBuilder.() -> Unit) {
        // Both ends are inclusive: 0.0 never drops and 1.0 always does.
        require(chance in 0.0..1.0) { "Bonus chance must be between 0 and 1" }
        bonuses += BonusEntry(chance, LootEntryBuilder().apply(block).factory())
    }

    internal fun build(): LootTable<C> {
        require(rolls.first > 0 && rolls.last >= rolls.first) { "Rolls must be a non-empty positive range" }
        return LootTable(rolls, weighted, guaranteed, bonuses)
    }
}
