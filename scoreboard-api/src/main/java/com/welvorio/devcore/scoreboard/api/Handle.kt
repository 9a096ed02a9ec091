package com.welvorio.devcore.scoreboard.api

import org.bukkit.entity.Player

/**
 * Represents a handle for managing the lifecycle and interactions of a scoreboard element.
 *
 * This interface provides functionalities to update the scoreboard element, to control whether
 * it is visible to specific players, and to destroy it.
 */
sealed interface Handle {

    /**
     * Updates the state or content of the associated UI component.
     */
    fun update()

    /**
     * Makes the scoreboard or UI component visible to the specified player.
     *
     * @param player The player for whom the scoreboard or UI component should be shown.
     */
    fun show(player: Player)

    /**
     * Hides the visibility of the scoreboard or the specified UI component from the given player.
     *
     * @param player The player from whom the scoreboard will be hidden.
     */
    fun hide(player: Player)

    /**
     * Destroys the current scoreboard handle, hiding it from all active players and
     * unregistering it from the ScoreboardApi.
     */
    fun destroy()

}
