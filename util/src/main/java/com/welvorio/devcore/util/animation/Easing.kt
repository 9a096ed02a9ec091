/*
 * Each constant wraps a curve and, because it is a (Double) -> Double, can be passed directly as a
 * tween easing; invoke clamps progress to [0,1] before applying the curve.
 */
package com.welvorio.devcore.util.animation

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * 組み込みのイージング(進捗 `[0,1]` → 値 `[0,1]`)。
 *
 * 関数型として呼び出せる(`Easing.IN_CUBIC(0.5)`)ため、
 * [tween] の `easing` 引数にそのまま渡せる。
 */
enum class Easing(private val curve: (Double) -> Double) : (Double) -> Double {
    LINEAR({ it }),

    IN_SINE({ 1 - cos(it * PI / 2) }),
    OUT_SINE({ sin(it * PI / 2) }),
    IN_OUT_SINE({ -(cos(PI * it) - 1) / 2 }),

    IN_CUBIC({ it * it * it }),
    OUT_CUBIC({ 1 - (1 - it).pow(3.0) }),
    IN_OUT_CUBIC({ x -> if (x < 0.5) 4 * x * x * x else 1 - (-2 * x + 2).pow(3.0) / 2 }),

    /**
     * The BACK curves overshoot the range: IN_BACK at x=0.2 gives 2.70158·0.008 − 1.70158·0.04 ≈
     * −0.046.
     */
    IN_BACK({ x -> val c1 = 1.70158; (c1 + 1) * x * x * x - c1 * x * x }),
    OUT_BACK({ x -> val c1 = 1.70158; 1 + (c1 + 1) * (x - 1).pow(3.0) + c1 * (x - 1).pow(2.0) });

    override fun invoke(progress: Double): Double = curve(progress.coerceIn(0.0, 1.0))
}
