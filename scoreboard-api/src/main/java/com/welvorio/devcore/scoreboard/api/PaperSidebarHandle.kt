package com.welvorio.devcore.scoreboard.api

import com.welvorio.devcore.scheduler.TaskHandle
import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scheduler.scheduler
import com.welvorio.devcore.scheduler.ticks
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import org.bukkit.scoreboard.DisplaySlot
import org.bukkit.scoreboard.Objective
import java.util.concurrent.ConcurrentHashMap

/**
 * Sidebar on the Paper scoreboard API: each viewer gets a scoreboard of their own, whose sidebar
 * objective shows the title and one row per line, rendered for that viewer.
 */
internal class PaperSidebarHandle(
        private val title: () -> Component,
        private val lines: List<(Player) -> Component>,
        private val plugin: Plugin?,
        private val refreshInterval: Ticks?,
) : SidebarHandle {
    /** Each viewer's sidebar objective. */
    private val viewers = ConcurrentHashMap<Player, Objective>()
    private var task: TaskHandle? = null

    override fun update() {
        viewers.forEach { (player, objective) -> render(player, objective) }
    }

    override fun show(player: Player) {
        if (viewers.containsKey(player)) return
        // With a plugin, one timer refreshes every viewer, started with the first one.
        if (plugin != null && task == null) {
            task = plugin.scheduler.timer(0.ticks, refreshInterval ?: DEFAULT_REFRESH_INTERVAL) { update() }
        }
        val scoreboard = Bukkit.getScoreboardManager().newScoreboard
        val objective = scoreboard.registerNewObjective("sidebar", "dummy", title())
        objective.setDisplaySlot(DisplaySlot.SIDEBAR)
        viewers[player] = objective
        render(player, objective)
        player.scoreboard = scoreboard
    }

    override fun hide(player: Player) {
        if (viewers.remove(player) != null) {
            player.scoreboard = Bukkit.getScoreboardManager().mainScoreboard
        }
    }

    override fun destroy() {
        task?.cancel()
        task = null
        viewers.keys.forEach(::hide)
        ScoreboardApi.unregister(this)
    }

    /** The first line is the top row, so rows score from the line count down to 1. */
    private fun render(player: Player, objective: Objective) {
        objective.displayName(title())
        lines.forEachIndexed { index, line ->
            val score = objective.getScore("line$index")
            score.score = lines.size - index
            score.customName(line(player))
        }
    }

    private companion object {
        val DEFAULT_REFRESH_INTERVAL = 20.ticks
    }
}
