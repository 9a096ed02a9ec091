package com.welvorio.devcore.adventure

/**
 * Returns a frame-based numeric animation from [from] to [to].
 *
 * The returned function maps an integer frame to an interpolated value.
 * Progress is moved through [easing] before interpolation.
 *
 * @param from initial value.
 * @param to final value.
 * @param frames total animation frames.
 * @param easing progress curve from `0.0` to `1.0`.
 * @return frame-to-value function.
 */
fun progressAnimation(
    from: Double,
    to: Double,
    frames: Int,
    easing: (Double) -> Double = { it }
): (Int) -> Double {
    require(frames > 0)
    return { frame ->
        val raw = if (frames == 1) 1.0 else frame.coerceIn(0, frames - 1).toDouble() / (frames - 1)
        from + (to - from) * easing(raw)
    }
}
