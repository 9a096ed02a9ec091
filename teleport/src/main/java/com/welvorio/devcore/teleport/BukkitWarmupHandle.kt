/*
 * Wraps a WarmupState as a warmup handle that, when cancelled, moved too far or failed, stops its
 * scheduled task, unregisters its listener and reports the reason to onCancel. The caller assigns
 * task and listener after construction, and close clears them so that a second close does nothing
 * more.
 */
package com.welvorio.devcore.teleport

import com.welvorio.devcore.scheduler.TaskHandle
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener

internal class BukkitWarmupHandle(
    private val state: WarmupState,
    private val onCancel: (CancelReason) -> Unit,
) : TeleportWarmupHandle {
    var task: TaskHandle? = null
    var listener: Listener? = null
    /**
     * This is set at most once, by fail, and while it is set it overrides the state's status and
     * reason.
     */
    private var failure: CancelReason? = null

    override val status: WarmupStatus
        get() = if (failure != null) WarmupStatus.CANCELLED else state.status

    override val cancelReason: CancelReason?
        get() = failure ?: state.cancelReason

    override fun cancel(reason: CancelReason): Boolean {
        // When the state refuses the cancel, nothing is closed or reported.
        if (!state.cancel(reason)) return false
        close()
        onCancel(reason)
        return true
    }

    fun close() {
        task?.cancel()
        listener?.let(HandlerList::unregisterAll)
        task = null
        listener = null
    }

    fun moved(distanceSquared: Double): Boolean {
        if (!state.moved(distanceSquared)) return false
        close()
        onCancel(CancelReason.MOVED)
        return true
    }

    fun fail(reason: CancelReason) {
        // Repeated failures are ignored, so only the first reason is kept and reported.
        if (failure != null) return
        failure = reason
        close()
        onCancel(reason)
    }
}
