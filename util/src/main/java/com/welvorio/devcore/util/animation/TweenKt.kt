@file:JvmName("TweenKt")

package com.welvorio.devcore.util.animation

import kotlin.time.Duration

/**
 * [from] → [to] を [frames] フレームに渡って補間するアニメーションを作成する。
 *
 * ```kotlin
 * // 0→100 を 20フレーム かけて IN_OUT_CUBIC で
 * val t = tween(0.0, 100.0, 20, Easing.IN_OUT_CUBIC)
 * t.start(plugin) { value -> bar.progress = value / 100 } // 毎ティック1フレーム進行
 * ```
 */
fun tween(
    from: Double,
    to: Double,
    frames: Int,
    easing: (Double) -> Double = Easing.LINEAR,
): Tween = Tween(from, to, frames, easing)

/**
 * 時間ベースの版。[duration] をティック(1/20秒)に丸めて [tween] に委譲する。
 */
fun tween(
    from: Double,
    to: Double,
    duration: Duration,
    easing: (Double) -> Double = Easing.LINEAR,
): Tween {
    // Zero or negative durations would otherwise silently become one frame.
    require(duration.isPositive()) { "duration must be positive" }
    // One tick is 50 ms and the remainder is dropped: 1 s → 20 frames, 120 ms → 2, under 50 ms →
    // 1.
    val frames = (duration.inWholeMilliseconds / 50).coerceAtLeast(1).toInt()
    return tween(from, to, frames, easing)
}
