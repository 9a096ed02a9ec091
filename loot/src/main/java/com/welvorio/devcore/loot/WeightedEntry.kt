/*
 * Weighted candidate that competes only when its condition accepts the context.
 */
package com.welvorio.devcore.loot

internal data class WeightedEntry<C>(val weight: Int, val condition: (C) -> Boolean, val factory: LootFactory)
