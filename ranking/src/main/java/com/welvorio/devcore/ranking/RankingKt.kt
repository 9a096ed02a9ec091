/*
 * Starts an async Bukkit timer that feeds source() into a new Ranking, first at once and then
 * every period, and returns both as a handle.
 */
@file:JvmName("RankingKt")

package com.welvorio.devcore.ranking

import kotlin.time.Duration
import org.bukkit.plugin.Plugin

/**
 * [source] を [refresh] 間隔で非同期に呼び、ランキングを更新する。[source] はオフメインでボトルネックになる
 * 可能性のあるDB/集計処理を実装する（**main thread から呼ばれない**）。返した [RankingHandle] は [RankingHandle.close]
 * でタイマーを停止する。
 */
fun <K : Any> Plugin.ranking(
    refresh: Duration,
    source: () -> Map<K, Long>,
): RankingHandle<K> {
    require(refresh.isPositive())
    val ranking = Ranking<K>()
    // At 50 ms per tick, 1 s gives 20 ticks; anything below 50 ms is raised to 1 tick.
    val ticks = (refresh.inWholeMilliseconds / 50).coerceAtLeast(1L)
    val task = server.scheduler.runTaskTimerAsynchronously(
        this,
        Runnable { ranking.update(source()) },
        0L, // 即座に1回
        ticks,
    )
    return RankingHandle(ranking, task)
}
