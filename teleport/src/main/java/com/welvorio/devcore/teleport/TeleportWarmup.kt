/*
 * Starts a delayed teleport for a player. An optional per-plugin cooldown is checked first. A
 * repeating task then counts the warmup down in server ticks, while a temporary event listener
 * reports movement, damage and quitting to the handle. When the state reaches COMPLETED, the
 * handle is closed and the player is teleported asynchronously: the effect plays on success,
 * otherwise the handle fails. The listener and task are attached to the handle only after it is
 * created.
 */
package com.welvorio.devcore.teleport

import com.welvorio.devcore.cooldown.Cooldowns
import com.welvorio.devcore.cooldown.tryUse
import com.welvorio.devcore.effect.play
import com.welvorio.devcore.scheduler.scheduler
import com.welvorio.devcore.scheduler.taskManager
import com.welvorio.devcore.scheduler.ticks
import java.util.UUID
import java.util.WeakHashMap
import kotlin.math.ceil
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.Plugin

/**
 * Cooldown tables are held weakly by plugin and are only accessed inside a block synchronized on
 * this map, since WeakHashMap is not thread-safe.
 */
private val cooldowns = WeakHashMap<Plugin, Cooldowns<UUID>>()

fun Player.teleportWithWarmup(
    plugin: Plugin,
    target: Location,
    warmup: Duration,
    block: TeleportWarmupBuilder.() -> Unit = {}
): TeleportWarmupHandle {
    require(warmup.isPositive()) { "Warmup must be positive" }
    val config = TeleportWarmupBuilder().apply(block)
    require(!config.cooldown.isNegative()) { "Cooldown must be non-negative" }
    val playerCooldowns = synchronized(cooldowns) {
        cooldowns.getOrPut(plugin) { Cooldowns() }
    }
    // A zero cooldown skips the check entirely. When tryUse fails, the cancel action runs at once
    // and a fixed, already-cancelled handle is returned, so no listener or task is ever created.
    if (config.cooldown.isPositive() && !playerCooldowns.tryUse(this, config.cooldown)) {
        config.cancelAction(CancelReason.COOLDOWN)
        return object : TeleportWarmupHandle {
            override val status: WarmupStatus = WarmupStatus.CANCELLED
            override val cancelReason: CancelReason? = CancelReason.COOLDOWN
            override fun cancel(reason: CancelReason) = false
        }
    }

    // One tick is 50 ms; always wait at least one tick
    val ticks = ceil(warmup.inWholeMilliseconds / 50.0).toInt().coerceAtLeast(1)
    // For example, 120 ms gives ceil(2.4) = 3 ticks. A null tolerance becomes Double.MAX_VALUE
    // only to pass WarmupState's finite check; onMove ignores movement in that case anyway.
    val state = WarmupState(ticks, config.movementTolerance ?: Double.MAX_VALUE)
    val handle = BukkitWarmupHandle(state, config.cancelAction)
    val start = location.clone()
    val listener = object : Listener {
        @EventHandler(ignoreCancelled = true)
        fun onMove(event: PlayerMoveEvent) {
            // A world change cancels outright, because Location.distanceSquared throws for
            // locations in different worlds.
            if (event.player.uniqueId != uniqueId || config.movementTolerance == null) return
            val to = event.to
            if (to.world != start.world) {
                handle.cancel(CancelReason.MOVED)
            } else {
                // Distance is measured from the starting position, not from the previous event, so
                // many small steps add up.
                handle.moved(start.distanceSquared(to))
            }
        }

        @EventHandler(ignoreCancelled = true)
        fun onDamage(event: EntityDamageEvent) {
            if (config.cancelOnDamage && event.entity.uniqueId == uniqueId) handle.cancel(CancelReason.DAMAGED)
        }

        @EventHandler
        fun onQuit(event: PlayerQuitEvent) {
            if (event.player.uniqueId == uniqueId) handle.cancel(CancelReason.QUIT)
        }
    }
    handle.listener = listener
    plugin.server.pluginManager.registerEvents(listener, plugin)
    // This runs every tick, starting one tick later. Remaining ticks become milliseconds for
    // tickAction, so 3 ticks left reports 150 ms and the last tick reports zero.
    val task = plugin.scheduler.timer(1.ticks, 1.ticks) {
        val remaining = state.tick()
        config.tickAction((remaining * 50L).toDuration(DurationUnit.MILLISECONDS))
        if (state.status == WarmupStatus.COMPLETED) {
            handle.close()
            // Both an exception and a false result fail the handle with NO_SAFE_LOCATION.
            teleportSafely(target).whenComplete { ok, error ->
                if (error == null && ok == true) {
                    config.effect?.play(location, listOf(this))
                } else {
                    handle.fail(CancelReason.NO_SAFE_LOCATION)
                }
            }
        }
    }
    plugin.taskManager.trackPlayer(this, task)
    handle.task = task
    return handle
}
