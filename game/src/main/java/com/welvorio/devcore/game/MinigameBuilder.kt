/*
 * Collects a minigame's settings through a Kotlin DSL: player limits, per-phase settings in the
 * lobby, running and ending sub-builders, and optional teams. Each phase function runs the
 * caller's block on the same sub-builder instance, so repeated calls add to one set of settings.
 * validate checks the combined result and throws IllegalArgumentException at the first broken
 * rule.
 */
package com.welvorio.devcore.game

class MinigameBuilder {
    var minPlayers: Int = 1
    var maxPlayers: Int = Int.MAX_VALUE

    internal val lobby = LobbyBuilder()
    internal val running = RunningBuilder()
    internal val ending = EndingBuilder()

    internal var teamNames: List<String> = emptyList()
    internal var assignment: Assignment = Assignment.BALANCED

    fun lobby(block: LobbyBuilder.() -> Unit) { lobby.block() }
    fun running(block: RunningBuilder.() -> Unit) { running.block() }
    fun ending(block: EndingBuilder.() -> Unit) { ending.block() }

    /**
     * Names must be non-empty, non-blank and distinct: teams("red", "red") fails because the set
     * has 1 entry against 2 names. teamNames is stored before the block runs.
     */
    fun teams(vararg names: String, block: TeamsBuilder.() -> Unit = {}) {
        require(names.isNotEmpty()) { "At least one team is required" }
        require(names.all { it.isNotBlank() } && names.toSet().size == names.size) {
            "Team names must be unique and non-blank"
        }
        teamNames = names.toList()
        val t = TeamsBuilder()
        t.block()
        assignment = t.assign
    }

    internal fun validate() {
        require(minPlayers > 0) { "minPlayers must be positive" }
        require(maxPlayers >= minPlayers) { "maxPlayers must be at least minPlayers" }
        require(!lobby.countdown.isNegative() && lobby.countdown.isFinite()) {
            "Countdown must be finite and non-negative"
        }
        // Unlike the countdown and ending, the running duration may be infinite.
        require(!running.duration.isNegative()) { "Running duration must be non-negative" }
        require(!ending.duration.isNegative() && ending.duration.isFinite()) {
            "Ending duration must be finite and non-negative"
        }
    }
}
