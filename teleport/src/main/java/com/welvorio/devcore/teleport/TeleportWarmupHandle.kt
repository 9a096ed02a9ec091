package com.welvorio.devcore.teleport

/**
 * A running teleport warmup: its status, why it was cancelled, and a way to cancel it.
 */
interface TeleportWarmupHandle {
    val status: WarmupStatus

    /** Null unless the warmup was cancelled or its teleport failed. */
    val cancelReason: CancelReason?

    /** Returns false when the warmup had already ended. */
    fun cancel(reason: CancelReason): Boolean
}
