/*
 * Tracks one warmup as a tick countdown with a one-way exit from ACTIVE: reaching zero sets
 * COMPLETED, and cancel sets CANCELLED with a reason. After either, tick and cancel change
 * nothing. Movement is compared squared, so callers pass squared distances without a square root.
 */
package com.welvorio.devcore.teleport

internal class WarmupState(totalTicks: Int, movementTolerance: Double) {
    init {
        require(totalTicks > 0) { "Total ticks must be positive" }
        require(movementTolerance.isFinite() && movementTolerance >= 0.0) {
            "Movement tolerance must be finite and non-negative"
        }
    }

    private val movementToleranceSquared = movementTolerance * movementTolerance
    private var remaining = totalTicks

    var status: WarmupStatus = WarmupStatus.ACTIVE
        private set
    var cancelReason: CancelReason? = null
        private set

    fun tick(): Int {
        if (status != WarmupStatus.ACTIVE) return remaining
        remaining--
        if (remaining == 0) status = WarmupStatus.COMPLETED
        return remaining
    }

    /**
     * With tolerance 1.5 the limit is 2.25; exactly 2.25 is allowed, anything above cancels. It
     * returns true only if this call did the cancelling.
     */
    fun moved(distanceSquared: Double): Boolean =
        distanceSquared > movementToleranceSquared && cancel(CancelReason.MOVED)

    fun cancel(reason: CancelReason): Boolean {
        // The first cancellation wins, and later reasons are dropped.
        if (status != WarmupStatus.ACTIVE) return false
        status = WarmupStatus.CANCELLED
        cancelReason = reason
        return true
    }
}
