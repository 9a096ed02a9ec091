/*
 * Pairs a Ranking with its timer task; refreshNow updates on the caller's thread, and close stops
 * the timer but keeps the last snapshot.
 */
package com.welvorio.devcore.ranking

import org.bukkit.scheduler.BukkitTask

/**
 * ランキング本体と、非同期の定期更新タスクを束ねたハンドル。[refreshNow] で即時反映、[close] でタイマー停止。
 */
class RankingHandle<K : Any>(
    val ranking: Ranking<K>,
    private val task: BukkitTask,
) {
    /** 任意のタイミングで即時に再取得・反映する（例: 大会終了直後）。 */
    fun refreshNow(scores: Map<K, Long>) = ranking.update(scores)

    fun close() = task.cancel()
}
