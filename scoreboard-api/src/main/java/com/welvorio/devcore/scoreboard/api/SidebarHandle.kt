package com.welvorio.devcore.scoreboard.api

/**
 * Represents a sidebar handle for managing a sidebar shown to players, with a title and one row
 * per line, each rendered for its viewer.
 */
interface SidebarHandle : Handle
