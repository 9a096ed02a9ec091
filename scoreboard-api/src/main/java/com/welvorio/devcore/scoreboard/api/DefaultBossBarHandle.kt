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
import java.util.concurrent.ConcurrentHashMap

/**
 * Boss bar handle that gives each viewer a bar of its own, with the colour and overlay of [bar]
 * and title and progress read per player.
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
     * Each viewer's own bar. Concurrent, so the loops in update() and destroy() go on while show()
     * and hide() add or remove viewers.
     */
    private val viewers = ConcurrentHashMap<Player, BossBar>()
    private var task: TaskHandle? =
        if (plugin != null && refreshInterval != null) plugin.scheduler.timer(0.ticks, refreshInterval) { update() } else null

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
        viewers.forEach { (player, bar) ->
            bar.name(title.invoke(player))
            bar.progress(progress.invoke(player))
        }
    }

    override fun show(player: Player) {
        // A repeated call for a current viewer does nothing.
        if (!viewers.containsKey(player)) {
            val own = BossBar.bossBar(title.invoke(player), progress.invoke(player), bar.color(), bar.overlay())
            viewers[player] = own
            player.showBossBar(own)
        }
    }

    override fun hide(player: Player) {
        // Only a player who was actually a viewer has the bar hidden, so hiding anyone else does
        // nothing.
        viewers.remove(player)?.let { player.hideBossBar(it) }
    }

    override fun destroy() {
        task?.cancel()
        task = null
        viewers.forEach { (player, bar) -> player.hideBossBar(bar) }
        viewers.clear()
        ScoreboardApi.unregister(this)
    }
}
