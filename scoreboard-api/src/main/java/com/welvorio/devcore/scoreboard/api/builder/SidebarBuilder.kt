package com.welvorio.devcore.scoreboard.api.builder

import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scoreboard.api.ScoreboardApi
import com.welvorio.devcore.scoreboard.api.SidebarHandle
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/**
 * Collects the lines and refresh settings of a sidebar, then creates it through
 * [ScoreboardApi.factoryInstance].
 *
 * @param title A lambda that provides the sidebar title.
 */
class SidebarBuilder(private val title: () -> Component) {
    private val lines = mutableListOf<(Player) -> Component>()
    private var plugin: Plugin? = null
    private var refreshInterval: Ticks? = null

    /**
     * Adds a row below the previous ones, rendered for each viewer.
     *
     * @param line A lambda that provides the row for a viewer.
     */
    fun line(line: (Player) -> Component) {
        lines += line
    }

    /**
     * Refreshes the sidebar with a timer of [plugin], every [refreshInterval] or, without one, at the
     * sidebar's default interval.
     */
    fun autoRefresh(plugin: Plugin, refreshInterval: Ticks? = null) {
        this.plugin = plugin
        this.refreshInterval = refreshInterval
    }

    /**
     * Creates the sidebar and registers it with [ScoreboardApi].
     *
     * @return A [SidebarHandle] representing the sidebar.
     */
    fun build(): SidebarHandle =
        ScoreboardApi.factoryInstance.createSidebar(title, lines.toList(), plugin, refreshInterval)
            .also(ScoreboardApi::register)
}
