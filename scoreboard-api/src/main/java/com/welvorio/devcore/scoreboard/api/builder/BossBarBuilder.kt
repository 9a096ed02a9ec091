package com.welvorio.devcore.scoreboard.api.builder

import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scheduler.ticks
import com.welvorio.devcore.scoreboard.api.BossBarHandle
import com.welvorio.devcore.scoreboard.api.ScoreboardApi
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/**
 * Collects the values of a boss bar, then creates it through [ScoreboardApi.factoryInstance].
 */
class BossBarBuilder {
    private var title: (Player) -> Component = { Component.empty() }
    private var progress: (Player) -> Float = { 1f }
    private var color = BossBar.Color.WHITE
    private var overlay = BossBar.Overlay.PROGRESS
    private var plugin: Plugin? = null
    private var refreshInterval: Ticks? = null
    private var visibilityCondition: ((Player) -> Boolean)? = null

    /**
     * Sets a title that is the same for every viewer.
     *
     * @param title A lambda that provides the title.
     */
    fun title(title: () -> Component) {
        this.title = { title() }
    }

    /**
     * Sets a title rendered for each viewer.
     *
     * @param title A lambda that provides the title for a viewer.
     */
    fun playerTitle(title: (Player) -> Component) {
        this.title = title
    }

    /**
     * Sets the progress for each viewer, from 0 to 1.
     *
     * @param progress A lambda that provides the progress for a viewer.
     */
    fun progress(progress: (Player) -> Float) {
        this.progress = progress
    }

    /** Sets the bar's color. */
    fun color(color: BossBar.Color) {
        this.color = color
    }

    /** Sets the bar's overlay, solid or in notches. */
    fun overlay(overlay: BossBar.Overlay) {
        this.overlay = overlay
    }

    /**
     * Shows the bar on update() only to online players who meet [condition], and hides it from the
     * others.
     */
    fun visibleWhen(condition: (Player) -> Boolean) {
        this.visibilityCondition = condition
    }

    /**
     * Refreshes the bar with a timer of [plugin] every [refreshInterval], once a second unless given.
     */
    fun autoRefresh(plugin: Plugin, refreshInterval: Ticks = 20.ticks) {
        this.plugin = plugin
        this.refreshInterval = refreshInterval
    }

    /**
     * Creates the boss bar and registers it with [ScoreboardApi].
     *
     * @return A [BossBarHandle] representing the boss bar.
     */
    fun build(): BossBarHandle =
        ScoreboardApi.factoryInstance.createBossBar(
            title,
            progress,
            BossBar.bossBar(Component.empty(), 1f, color, overlay),
            plugin,
            refreshInterval,
            visibilityCondition,
        ).also(ScoreboardApi::register)
}
