/*
 * Holds the ending phase's length and start callback; Minigame passes the sole survivor, or null
 * when zero or several remain.
 */
package com.welvorio.devcore.game

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.bukkit.entity.Player

public class EndingBuilder {
    public var duration: Duration = 10.toDuration(DurationUnit.SECONDS)
    internal var startAction: (Player?) -> Unit = {}
    public fun onStart(action: (Player?) -> Unit) { startAction = action }
}
