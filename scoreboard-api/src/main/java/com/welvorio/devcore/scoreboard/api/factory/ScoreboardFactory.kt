package com.welvorio.devcore.scoreboard.api.factory

import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scoreboard.api.BossBarHandle
import com.welvorio.devcore.scoreboard.api.SidebarHandle
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/**
 * Creates the handles that the builders hand out. The factory in use is
 * [com.welvorio.devcore.scoreboard.api.ScoreboardApi.factoryInstance].
 */
interface ScoreboardFactory {
    /**
     * Creates a sidebar with the given title and one row per line, each rendered for its viewer.
     * With a plugin, the sidebar refreshes itself every [refreshInterval].
     */
    fun createSidebar(
        title: () -> Component,
        lines: List<(Player) -> Component>,
        plugin: Plugin?,
        refreshInterval: Ticks?,
    ): SidebarHandle

    /**
     * Creates a boss bar handle over [bar], with title and progress read per viewer and shown only
     * to players who meet [visibilityCondition], when one is given.
     */
    fun createBossBar(
        title: (Player) -> Component,
        progress: (Player) -> Float,
        bar: BossBar,
        plugin: Plugin?,
        refreshInterval: Ticks?,
        visibilityCondition: ((Player) -> Boolean)?,
    ): BossBarHandle
}
