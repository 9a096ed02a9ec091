/*
 * Holds the running phase's duration, infinite by default, and its callbacks; each setter replaces
 * the previous callback.
 */
package com.welvorio.devcore.game

import kotlin.time.Duration
import org.bukkit.entity.Player

class RunningBuilder {
    var duration: Duration = Duration.INFINITE

    internal var startAction: (Set<Player>) -> Unit = {}
    internal var tickAction: (Duration) -> Unit = {}
    /**
     * A custom handler replaces the default eliminate call entirely.
     */
    internal var deathAction: Minigame.(Player) -> Unit = { eliminate(it) }
    /**
     * The default never ends the phase.
     */
    internal var endPredicate: Minigame.() -> Boolean = { false }

    fun onStart(action: (Set<Player>) -> Unit) { startAction = action }
    fun onTick(action: (Duration) -> Unit) { tickAction = action }
    fun onPlayerDeath(action: Minigame.(Player) -> Unit) { deathAction = action }
    fun endWhen(predicate: Minigame.() -> Boolean) { endPredicate = predicate }
}
