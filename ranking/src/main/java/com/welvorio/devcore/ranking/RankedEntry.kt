package com.welvorio.devcore.ranking

/** ランキング内の1エントリ（順位は1始まり、同点は同順位）。 */
data class RankedEntry<K>(val rank: Int, val id: K, val score: Long)
