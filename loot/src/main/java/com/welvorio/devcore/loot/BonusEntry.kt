/*
 * Pairs a bonus item factory with its independent drop probability.
 */
package com.welvorio.devcore.loot

internal data class BonusEntry(
    val chance: Double,
    val factory: LootFactory
)
