/*
 * Holds the settings shared by display spawners, which copy them onto a new entity inside the
 * spawn callback through applyTo. Scale and duration are checked only there, so bad values fail at
 * spawn time.
 */
package com.welvorio.devcore.display

import kotlin.time.Duration
import org.bukkit.entity.Display

open class DisplayBuilder {
    var scale: Float = 1f
    var billboard: Display.Billboard = Display.Billboard.FIXED
    var interpolationDuration: Int = 0
    var interpolationDelay: Int = 0
    internal var spinPeriod: Duration? = null

    fun spin(period: Duration) {
        // Only the period is stored here; scheduleSpin turns it into a per-tick rotation after
        // spawning.
        require(period.isPositive()) { "Spin period must be positive" }
        spinPeriod = period
    }

    internal fun applyTo(display: Display) {
        require(scale.isFinite() && scale >= 0f) { "Scale must be finite and non-negative" }
        require(interpolationDuration >= 0) { "Interpolation duration must be non-negative" }
        display.billboard = billboard
        display.interpolationDuration = interpolationDuration
        display.interpolationDelay = interpolationDelay
        // The transformation is read, changed and set back so the new scale reaches the entity;
        // Vector3f.set(float) writes the same scale to all three axes.
        val transformation = display.transformation
        transformation.scale.set(scale)
        display.transformation = transformation
        // Non-persistent displays are not saved with their chunk, so they do not come back after a
        // restart.
        display.isPersistent = false
    }
}
