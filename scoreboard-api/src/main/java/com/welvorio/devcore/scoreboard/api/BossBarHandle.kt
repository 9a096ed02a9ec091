package com.welvorio.devcore.scoreboard.api

/**
 * Represents a boss bar handle for managing a custom boss bar displayed to players.
 *
 * A boss bar is a UI element that can be shown at the top of the player's screen, providing
 * dynamic information or progress indicators. This interface provides the necessary methods
 * to manage the lifecycle of the boss bar, including showing, hiding, updating, and destroying it.
 *
 * Implementations of this interface should encapsulate the logic required to handle these
 * operations while ensuring efficient updates and proper resource management.
 */
interface BossBarHandle : Handle
