/*
 * Holds the lobby countdown length and the callback Minigame runs for each player whose join
 * succeeds.
 */
package com.welvorio.devcore.game

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.bukkit.entity.Player

public class LobbyBuilder {
    public var countdown: Duration = 15.toDuration(DurationUnit.SECONDS)
    internal var joinAction: (Player) -> Unit = {}
    public fun onJoin(action: (Player) -> Unit) { joinAction = action }
}
