package com.welvorio.devcore.game

/** Finite state of a minigame lifecycle. */
public enum class GameState {
    /**
     * Phases cycle LOBBY, COUNTDOWN, RUNNING, ENDING, then LOBBY; COUNTDOWN may fall back.
     */
    LOBBY,
    COUNTDOWN,
    RUNNING,
    ENDING,
}
