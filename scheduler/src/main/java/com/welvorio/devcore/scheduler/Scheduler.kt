package com.welvorio.devcore.scheduler

import java.util.UUID
import java.util.WeakHashMap
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.Plugin
import org.bukkit.scheduler.BukkitTask

/** Stops a scheduled task. */
fun interface TaskHandle {
    fun cancel()
}

/** Runs tasks on the server's main thread for [plugin]. */
class Scheduler(private val plugin: Plugin) {
    /** Runs [task] after [delay], then every [period]. */
    fun timer(delay: Ticks, period: Ticks, task: () -> Unit): TaskHandle =
        plugin.server.scheduler.runTaskTimer(plugin, Runnable(task), delay.value, period.value).handle()

    /** Runs [task] once after [delay]. */
    fun later(delay: Ticks, task: () -> Unit): TaskHandle =
        plugin.server.scheduler.runTaskLater(plugin, Runnable(task), delay.value).handle()
}

private fun BukkitTask.handle() = TaskHandle(::cancel)

val Plugin.scheduler: Scheduler
    get() = Scheduler(this)

/** A timer for work in this world; the server runs it on its main thread. */
fun World.taskTimer(plugin: Plugin, delay: Ticks, period: Ticks, task: () -> Unit): TaskHandle =
    plugin.scheduler.timer(delay, period, task)

/** Cancels tasks that belong to a player when that player quits. */
class TaskManager internal constructor(plugin: Plugin) : Listener {
    private val tasks = HashMap<UUID, MutableList<TaskHandle>>()

    init {
        plugin.server.pluginManager.registerEvents(this, plugin)
    }

    fun trackPlayer(player: Player, task: TaskHandle) {
        tasks.getOrPut(player.uniqueId) { mutableListOf() } += task
    }

    @EventHandler
    fun onQuit(event: PlayerQuitEvent) {
        tasks.remove(event.player.uniqueId)?.forEach(TaskHandle::cancel)
    }
}

private val taskManagers = WeakHashMap<Plugin, TaskManager>()

val Plugin.taskManager: TaskManager
    get() = synchronized(taskManagers) { taskManagers.getOrPut(this) { TaskManager(this) } }
