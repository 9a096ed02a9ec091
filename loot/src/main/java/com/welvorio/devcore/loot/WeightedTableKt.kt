/*
 * Builds a WeightedTable from value-to-weight pairs passed as varargs.
 */
@file:JvmName("WeightedTableKt")

package com.welvorio.devcore.loot

fun <T> weighted(vararg entries: Pair<T, Int>): WeightedTable<T> = WeightedTable(entries.toList())
