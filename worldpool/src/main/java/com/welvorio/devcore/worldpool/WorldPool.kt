package com.welvorio.devcore.worldpool

import java.io.File
import java.util.UUID
import java.util.concurrent.CompletableFuture

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.WorldCreator
import org.bukkit.plugin.Plugin

public class WorldPool(
    private val plugin: Plugin,
    private val template: File,
    private val instancesRoot: File,
) : AutoCloseable {
    private val instances = linkedSetOf<WorldInstance>()
    @Volatile private var closed = false

    init {
        require(template.isDirectory) { "Template must be a world directory" }
        // Bukkit.createWorld loads a world by name from the world container, so copies must be
        // placed there to be found.
        require(instancesRoot.canonicalFile == plugin.server.worldContainer.canonicalFile) {
            "instancesRoot must be the server world container so Bukkit can load copied worlds"
        }
        instancesRoot.mkdirs()
    }

    public fun acquire(): CompletableFuture<WorldInstance> {
        check(!closed) { "WorldPool is closed" }
        // A random UUID keeps each name unique, for example devcore-instance- followed by 36
        // characters.
        val name = "devcore-instance-${UUID.randomUUID()}"
        val target = File(instancesRoot, name)
        // Copying runs off the main thread, but loading the world has to run on it. A pool closed
        // meanwhile loads nothing, and a failed acquire deletes its copy.
        return CompletableFuture.runAsync { copyWorldTemplate(template.toPath(), target.toPath()) }
            .thenCompose { onMainThread { check(!closed) { "WorldPool is closed" }; requireNotNull(Bukkit.createWorld(WorldCreator(target.name))) { "Could not load $name" } } }
            .thenApply { WorldInstance(it, this, target).also { instance -> synchronized(instances) { instances += instance } } }
            .whenCompleteAsync { _, failure -> if (failure != null) deleteWorldDirectory(target.toPath(), instancesRoot.toPath()) }
    }

    /**
     * Players leave and the world unloads on the main thread; the directory is deleted afterwards
     * on another thread.
     */
    internal fun release(instance: WorldInstance, fallback: Location): CompletableFuture<Unit> =
        onMainThread {
            // Teleporting into the world being released would leave players inside it.
            require(fallback.world != instance.world) { "Fallback must be in another world" }
            instance.world.players.forEach { it.teleport(fallback) }
            check(Bukkit.unloadWorld(instance.world, false)) { "Could not unload ${instance.world.name}" }
            // The instance leaves the set only after a successful unload; if unloading fails, it
            // stays tracked and its directory is kept.
            synchronized(instances) { instances -= instance }
        }.thenApplyAsync { deleteWorldDirectory(instance.directory.toPath(), instancesRoot.toPath()) }

    public fun close(fallback: Location): CompletableFuture<Unit> {
        // Set first so acquires still copying fail their closed check instead of loading.
        closed = true
        // A release that throws on the main thread fails its future, so the others still run.
        val pending = synchronized(instances) { instances.toList() }.map {
            runCatching { release(it, fallback) }.getOrElse { failure -> CompletableFuture.failedFuture(failure) }
        }
        // Completes only after every release has finished, and fails if any of them failed.
        return CompletableFuture.allOf(*pending.toTypedArray()).thenApply { Unit }
    }

    override fun close() {
        // This form only works when nothing is active, since it cannot move players anywhere.
        check(instances.isEmpty()) { "Use close(fallback) while instances are active" }
        closed = true
    }

    private fun <T> onMainThread(action: () -> T): CompletableFuture<T> {
        // On the main thread the action runs inline, so an exception reaches the caller instead of
        // the future.
        if (Bukkit.isPrimaryThread()) return CompletableFuture.completedFuture(action())
        val result = CompletableFuture<T>()
        plugin.server.scheduler.runTask(plugin, Runnable {
            try {
                result.complete(action())
            } catch (failure: Throwable) {
                result.completeExceptionally(failure)
            }
        })
        return result
    }
}
