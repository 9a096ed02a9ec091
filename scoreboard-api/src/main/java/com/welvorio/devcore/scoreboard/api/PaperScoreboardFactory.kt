/*
 * Turns the factory's two creation calls into concrete handles, passing each argument through
 * unchanged: sidebars become PaperSidebarHandle and boss bars become DefaultBossBarHandle.
 */
package com.welvorio.devcore.scoreboard.api

import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scoreboard.api.factory.ScoreboardFactory
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

internal class PaperScoreboardFactory : ScoreboardFactory {
    override fun createSidebar(
        title: () -> Component,
        lines: List<(Player) -> Component>,
        plugin: Plugin?,
        refreshInterval: Ticks?,
    ): SidebarHandle = PaperSidebarHandle(title, lines, plugin, refreshInterval)

    /**
     * The boss bar only schedules its refresh timer when both plugin and refreshInterval are
     * non-null; with a null visibilityCondition, update() never adds viewers, so players appear
     * only through show().
     */
    override fun createBossBar(
        title: (Player) -> Component,
        progress: (Player) -> Float,
        bar: BossBar,
        plugin: Plugin?,
        refreshInterval: Ticks?,
        visibilityCondition: ((Player) -> Boolean)?,
    ): BossBarHandle = DefaultBossBarHandle(title, progress, bar, plugin, refreshInterval, visibilityCondition)
}
