package com.welvorio.devcore.scoreboard.api

import com.welvorio.devcore.scheduler.TaskHandle
import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scheduler.scheduler
import com.welvorio.devcore.scheduler.ticks
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Boss bar handle shared by all viewers: one bar object, shown per player, with title and progress
 * read per player.
 */
internal class DefaultBossBarHandle(
        private val title: (Player) -> Component,
        private val progress: (Player) -> Float,
        private val bar: BossBar,
        private val plugin: Plugin?,
        private val refreshInterval: Ticks?,
        private val visibilityCondition: ((Player) -> Boolean)?
) : BossBarHandle {
    /**
     * Copy-on-write, so the loops in update() and destroy() walk a snapshot while show() and
     * hide() add or remove viewers.
     */
    private val viewers = CopyOnWriteArrayList<Player>()
    private var task: TaskHandle? = null

    override fun update() {
        // With a condition set, every online player is shown or hidden first, so the refresh loop
        // below walks the updated viewer set.
        if (visibilityCondition != null) {
            Bukkit.getOnlinePlayers().forEach {
                if (visibilityCondition.invoke(it)) {
                    show(it)
                } else {
                    hide(it)
                }
            }
        }
        viewers.forEach {
            bar.name(title.invoke(it))
            bar.progress(progress.invoke(it))
        }
    }

    override fun show(player: Player) {
        // A repeated call for a current viewer does nothing.
        if (player !in viewers) {
            // Start the refresh timer when the first viewer is added
            if (plugin != null && refreshInterval != null && task == null) {
                task = plugin.scheduler.timer(0.ticks, refreshInterval) { update() }
            }
            viewers.add(player)
            player.showBossBar(bar)
            bar.name(title.invoke(player))
            bar.progress(progress.invoke(player))
        }
    }

    override fun hide(player: Player) {
        // Only a player who was actually a viewer has the bar hidden, so hiding anyone else does
        // nothing.
        if (viewers.remove(player)) {
            player.hideBossBar(bar)
        }
    }

    override fun destroy() {
        task?.cancel()
        task = null
        viewers.forEach { it.hideBossBar(bar) }
        viewers.clear()
        ScoreboardApi.unregister(this)
    }
}
