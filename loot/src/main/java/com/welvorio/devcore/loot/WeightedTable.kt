/*
 * Picks one value at random, with odds proportional to its positive integer weight, after checking
 * the weights once at construction.
 */
package com.welvorio.devcore.loot

import kotlin.random.Random

class WeightedTable<T>(entries: List<Pair<T, Int>>) {
    private val entries = entries.toList()
    private val totalWeight: Int = run {
        require(this.entries.isNotEmpty()) { "At least one weighted value is required" }
        require(this.entries.all { it.second > 0 }) { "Weights must be positive" }
        // Int addition wraps on overflow, so a sum that wrapped to zero or below is rejected here.
        this.entries.sumOf { it.second }.also { require(it > 0) { "Total weight overflowed" } }
    }

    fun pick(random: Random = Random.Default): T {
        // Walk the entries, consuming each weight until the random cursor falls inside one.
        var cursor = random.nextInt(totalWeight)
        for ((value, weight) in entries) {
            // With weights 3 and 1, a cursor of 0 to 2 returns the first value and 3 returns the
            // second.
            if (cursor < weight) return value
            cursor -= weight
        }
        error("Weighted selection exhausted unexpectedly")
    }
}
