package com.welvorio.devcore.teleport

import com.welvorio.devcore.effect.Effect
import kotlin.time.Duration

/**
 * Collects warmup settings: an optional movement tolerance, damage cancellation, tick and cancel
 * callbacks, an effect and a cooldown. By default there is no tolerance, no damage cancellation,
 * no-op callbacks and a zero cooldown.
 */
class TeleportWarmupBuilder {
    internal var movementTolerance: Double? = null
    internal var cancelOnDamage: Boolean = false
    internal var tickAction: (Duration) -> Unit = {}
    internal var cancelAction: (CancelReason) -> Unit = {}
    var effect: Effect? = null
    var cooldown: Duration = Duration.ZERO

    fun cancelOnMove(tolerance: Double = 0.5) {
        // This rejects negative, NaN and infinite values, and NaN fails the >= comparison.
        require(tolerance >= 0.0 && tolerance.isFinite())
        movementTolerance = tolerance
    }

    fun cancelOnDamage() {
        cancelOnDamage = true
    }

    fun onTick(action: (Duration) -> Unit) {
        // Each call replaces the previous callback rather than adding another one.
        tickAction = action
    }

    fun onCancel(action: (CancelReason) -> Unit) {
        cancelAction = action
    }
}
