package com.welvorio.devcore.effect

import org.bukkit.Location
import org.bukkit.entity.Player

/**
 * A single step of an effect sequence.
 */
fun interface Step {

    /**
     * Executes this step.
     *
     * @param origin The playback origin
     * @param audience The players to play for; may be null
     */
    fun play(origin: Location, audience: Collection<Player>?)
}
