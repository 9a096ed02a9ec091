/*
 * Computes each hologram line's vertical offset, descending from zero by spacing per line.
 */
package com.welvorio.devcore.display

internal fun hologramLineOffsets(count: Int, spacing: Double): List<Double> {
    require(count >= 0) { "Line count must be non-negative" }
    require(spacing.isFinite() && spacing >= 0.0) { "Line spacing must be finite and non-negative" }
    // Count 3, spacing 0.25 gives 0.0, -0.25, -0.5.
    return List(count) { index -> -index * spacing }
}
