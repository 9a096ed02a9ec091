package com.welvorio.devcore.util.animation

import org.bukkit.plugin.Plugin
import org.bukkit.scheduler.BukkitTask

/**
 * [from] → [to] を [frameCount] フレームに渡って補間するアニメーション定義。
 *
 * 値の評価は副作用を持たない純粋な関数で、[valueAt] / [frames] から好きなだけ呼べる。
 * 実際に毎ティック適用したい場合は [start] でスケジューラを立ち上げる。
 *
 * @property easing 進捗 `[0,1]` → 値 `[0,1]` の補間カーブ。
 */
class Tween(
    val from: Double,
    val to: Double,
    val frameCount: Int,
    val easing: (Double) -> Double,
) {
    init {
        require(frameCount > 0) { "frames must be positive" }
    }

    /** [frame] 番目のフレーム値。範囲外はクランプする。 */
    fun valueAt(frame: Int): Double {
        // Example: 20 frames, frame 10 → progress 0.5.
        val progress = frame.coerceIn(0, frameCount).toDouble() / frameCount
        return from + (to - from) * easing(progress)
    }

    /** `0..frameCount` の全フレーム値を列挙する。 */
    fun frames(): Sequence<Double> = (0..frameCount).asSequence().map(::valueAt)

    /**
     * [plugin] のスケジューラで [periodTicks] ごとに進行し、各フレームの値を [update] に渡す。
     * 終端に達したらタスクを自動キャンセルする。
     */
    fun start(plugin: Plugin, periodTicks: Long = 1L, update: (Double) -> Unit): BukkitTask {
        require(periodTicks > 0) { "periodTicks must be positive" }
        var frame = 0
        // lateinit lets the task body refer to its own task handle.
        lateinit var task: BukkitTask
        task = plugin.server.scheduler.runTaskTimer(plugin, Runnable {
            update(valueAt(frame))
            // Compared before incrementing, so the final frame is delivered: frameCount + 1
            // updates, the first without delay.
            if (frame++ >= frameCount) task.cancel()
        }, 0L, periodTicks)
        return task
    }
}
