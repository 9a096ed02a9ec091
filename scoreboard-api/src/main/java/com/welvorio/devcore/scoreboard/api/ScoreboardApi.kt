package com.welvorio.devcore.scoreboard.api

import com.welvorio.devcore.scoreboard.api.factory.ScoreboardFactory
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds the factory that the builders create handles through, and the handles they created.
 */
object ScoreboardApi {
    /**
     * The factory in use: the Paper one unless another one, such as an NMS factory, is set.
     */
    var factoryInstance: ScoreboardFactory = PaperScoreboardFactory()

    /** Handles created by the builders and not yet destroyed. */
    internal val handles = CopyOnWriteArraySet<Handle>()

    internal fun register(handle: Handle) {
        handles.add(handle)
    }

    /**
     * Drops a handle, as its destroy() does.
     *
     * @param handle The handle to drop.
     */
    fun unregister(handle: Handle) {
        handles.remove(handle)
    }
}
