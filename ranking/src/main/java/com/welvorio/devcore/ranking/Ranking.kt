/*
 * update sorts the scores, ranks them and publishes the finished list with one atomic set; top,
 * rankOf and all read only the last published list, never a half-built one.
 */
package com.welvorio.devcore.ranking

import java.util.concurrent.atomic.AtomicReference

/**
 * [update] された集計から順位スナップショットを保持する。[top] はロック不要のスナップショット参照読みで、
 * クエリどうしはロックフリーで並行可能。
 */
class Ranking<K : Any> {
    private val snapshot = AtomicReference<List<RankedEntry<K>>>(emptyList())

    /** スコアから順位を再計算して差し替える（同じ内容なら順位は安定）。 */
    fun update(scores: Map<K, Long>) {
        // Scores run highest first, and ties are ordered by the key's toString, so the same input
        // map always gives the same order.
        val sorted = scores.entries.sortedWith(
            compareByDescending<Map.Entry<K, Long>> { it.value }.thenBy { it.key.toString() },
        )
        var previousScore: Long? = null
        var previousRank = 0
        val ranked = sorted.mapIndexed { index, (id, score) ->
            // 同点なら前の順位を引き継ぐ（競技順位風）。score が違えば index+1。
            val rank = if (previousScore == null || score != previousScore) index + 1 else previousRank
            previousScore = score
            previousRank = rank
            RankedEntry(rank, id, score)
        }
        snapshot.set(ranked)
    }

    /** 上位 [limit] 件（スナップショット参照のみ、ヒッチなし）。 */
    fun top(limit: Int): List<RankedEntry<K>> {
        require(limit >= 0)
        // A limit larger than the list returns the whole list.
        return snapshot.get().take(limit)
    }

    /** 指定IDの順位（なければ null）。 */
    fun rankOf(id: K): RankedEntry<K>? = snapshot.get().firstOrNull { it.id == id }

    /** 現在のスナップショット全体。 */
    fun all(): List<RankedEntry<K>> = snapshot.get()
}
