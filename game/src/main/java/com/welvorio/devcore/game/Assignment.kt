package com.welvorio.devcore.game

/** Automatic team assignment policy. */
public enum class Assignment {
    /**
     * Each new player is placed on the team that currently has the fewest members.
     */
    BALANCED,
}
