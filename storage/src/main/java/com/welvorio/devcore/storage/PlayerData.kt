package com.welvorio.devcore.storage

import com.welvorio.devcore.scheduler.TaskHandle
import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scheduler.scheduler
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerPreLoginEvent
import org.bukkit.event.player.PlayerLoginEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.server.PluginDisableEvent
import org.bukkit.plugin.Plugin
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Persistent per-player data, kept in memory while the player is online.
 *
 * Everything is keyed by [UUID], not [org.bukkit.entity.Player]: the online-player
 * accessors only answer [PlayerJoinEvent] and later, and [peek], [edit] and [delete]
 * work whether or not the player is online.
 *
 * Loading runs on the async pre-login step, so a join never reads the disk on the main
 * thread. If the load fails the player is kicked unless configured otherwise.
 *
 * Saving happens on quit, when an autosave timer is configured, and when the plugin
 * disables; access after [close] fails.
 *
 * @param V the stored value type.
 */
class PlayerData<V : Any> @PublishedApi internal constructor(
    val plugin: Plugin,
    private val backend: DataBackend<V>,
    private val default: (UUID) -> V,
    private val onLoadFailure: LoadFailure,
    private val loadFailureMessage: Component,
    autosave: Duration,
) {
    private val cache = ConcurrentHashMap<UUID, V>()
    private val pending = ConcurrentHashMap<UUID, CompletableFuture<Void>>()
    /**
     * One thread runs every backend call, so writes for the same id land in the order they were
     * queued.
     */
    private val io = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "devcore-storage-${plugin.name}").apply { isDaemon = true }
    }
    private val listener = DataListener()

    @Volatile
    private var closed = false
    private var autosaveTask: TaskHandle? = null

    init {
        Bukkit.getPluginManager().registerEvents(listener, plugin)
        if (autosave.isPositive()) {
            // Converts milliseconds to ticks at 50 ms each, with a floor of 20 ticks; five minutes
            // gives 6000 ticks.
            val period = Ticks((autosave.inWholeMilliseconds / 50).coerceAtLeast(20))
            autosaveTask = plugin.scheduler.timer(period, period) { saveAll() }
        }
    }

    fun get(player: Player): V = get(player.uniqueId)

    /**
     * @throws IllegalStateException when the player's data is not loaded (offline, or
     *         before [PlayerJoinEvent]); use [getOrNull] to answer without failing.
     */
    operator fun get(id: UUID): V = cache[id]
        ?: error("Data for $id is not loaded. It is available from PlayerJoinEvent until the player quits.")

    fun getOrNull(id: UUID): V? = cache[id]

    fun isLoaded(id: UUID): Boolean = cache.containsKey(id)

    /** Saves the cached data for [id]; a no-op when it is not loaded. */
    fun save(id: UUID): CompletableFuture<Void> {
        // The value is encoded on the calling thread, so the queued text is a snapshot taken at
        // this call.
        val value = cache[id] ?: return CompletableFuture.completedFuture(null)
        return enqueueWrite(id, backend.encode(value))
    }

    /**
     * With an empty cache, allOf gets no futures and returns one that is already completed.
     */
    fun saveAll(): CompletableFuture<Void> =
        CompletableFuture.allOf(*cache.keys.map(::save).toTypedArray())

    /**
     * Reads the stored value without loading it into the cache. An offline read runs on
     * the single I/O thread.
     */
    fun peek(id: UUID): CompletableFuture<V?> {
        cache[id]?.let { return CompletableFuture.completedFuture(it) }
        return CompletableFuture.supplyAsync({ readStored(id) }, io)
    }

    /**
     * Modifies a player's data whether or not they are online.
     *
     * An offline player's data is loaded (or created from the default), handed to [change]
     * and written back without ever occupying the cache.
     */
    fun edit(id: UUID, change: (V) -> Unit): CompletableFuture<Void> {
        // Online data is changed in place, so the cached copy stays the one in use, and is then
        // saved.
        cache[id]?.let { online ->
            change(online)
            return save(id)
        }
        // This runs on the I/O thread, after any writes already queued there.
        val future = CompletableFuture.runAsync({
            // A decode failure quarantines the record and fails the future, and change is not
            // called.
            val value = readStored(id) ?: default(id)
            change(value)
            backend.write(id, backend.encode(value))
        }, io)
        // Tracked like a save, so pre-login waits for it; a failed edit wrote nothing and refuses
        // no login.
        val done = future.exceptionally { null }
        pending[id] = done
        done.whenComplete { _, _ -> pending.remove(id, done) }
        return future
    }

    /**
     * Deletes the stored data. It must be offline: a cached value of a deleted record
     * would be written back by the next save.
     */
    fun delete(id: UUID): CompletableFuture<Void> {
        if (cache.containsKey(id)) return CompletableFuture.failedFuture(IllegalStateException("$id is online"))
        return CompletableFuture.runAsync({ backend.delete(id) }, io)
    }

    /**
     * Saves every cached player and shuts down the storage. Idempotent.
     */
    fun close() {
        if (closed) return
        // The flag is set first, so a repeated call returns before doing any work.
        closed = true
        autosaveTask?.cancel()
        HandlerList.unregisterAll(listener)
        try {
            // This bounds the wait, so a stalled backend delays shutdown by at most ten seconds.
            saveAll().get(10, TimeUnit.SECONDS)
        } catch (e: Exception) {
            plugin.logger.severe("Could not finish saving player data: ${e.message}")
        }
        // Writes already queued still run after shutdown, and awaitTermination gives them up to
        // five seconds.
        io.shutdown()
        io.awaitTermination(5, TimeUnit.SECONDS)
        // Once cleared, later get calls fail and save has nothing to write.
        cache.clear()
    }

    private fun enqueueWrite(id: UUID, text: String): CompletableFuture<Void> {
        // runAsync would throw on a shut-down executor, so a failed future is returned instead.
        if (io.isShutdown) return CompletableFuture.failedFuture(IllegalStateException("storage is closed"))
        val future = CompletableFuture.runAsync({ backend.write(id, text) }, io)
        // Only the latest write or edit per id is tracked, and pre-login waits on it before reading.
        pending[id] = future
        future.whenComplete { _, error ->
            pending.remove(id, future)
            if (error != null) {
                // runAsync failures arrive wrapped in CompletionException, so the cause carries
                // the backend's message.
                plugin.logger.severe("Failed to save data for $id: ${error.cause?.message ?: error.message}")
            }
        }
        return future
    }

    /**
     * Reads and decodes [id]'s stored value, or `null` when there is none.
     *
     * @throws StorageException when the stored data cannot be read. The damaged entry is
     *   quarantined first.
     */
    private fun readStored(id: UUID): V? {
        val text = backend.read(id) ?: return null
        return try {
            backend.decode(text)
        } catch (e: Exception) {
            // This is called before throwing, so the backend can set the damaged record aside.
            backend.quarantine(id)
            throw StorageException("Stored data for $id could not be read: ${e.message}", e)
        }
    }

    private inner class DataListener : Listener {
        /**
         * LOWEST runs this before other handlers, so they see the data already loaded.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        fun onPreLogin(event: AsyncPlayerPreLoginEvent) {
            // Loading is skipped when an earlier handler has already refused the login.
            if (event.loginResult != AsyncPlayerPreLoginEvent.Result.ALLOWED) return
            val id = event.uniqueId
            // A session under this id may still be online, so its live copy is kept rather than
            // reloaded.
            if (cache.containsKey(id)) return
            try {
                // Wait for a save or edit of this player that is still pending, so the read
                // below sees the latest stored record.
                pending[id]?.join()
                val value = try {
                    readStored(id) ?: default(id)
                } catch (e: StorageException) {
                    // It is rethrown so the outer catch disallows the login with the configured
                    // message.
                    if (onLoadFailure == LoadFailure.KICK) throw e
                    plugin.logger.warning("${e.message} Using defaults; the old data was set aside.")
                    default(id)
                }
                // Caching here makes get answer from PlayerJoinEvent onward.
                cache[id] = value
            } catch (e: Exception) {
                plugin.logger.severe("Could not load data for $id: ${e.message}")
                event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, loadFailureMessage)
            }
        }

        @EventHandler(priority = EventPriority.MONITOR)
        fun onPreLoginResult(event: AsyncPlayerPreLoginEvent) {
            // A later handler may refuse the login after the load, and then no login event
            // follows, so the data is dropped here unless a session under this id is online.
            if (event.loginResult != AsyncPlayerPreLoginEvent.Result.ALLOWED && Bukkit.getPlayer(event.uniqueId) == null) {
                cache.remove(event.uniqueId)
            }
        }

        @EventHandler(priority = EventPriority.MONITOR)
        fun onLogin(event: PlayerLoginEvent) {
            // A refused login drops the data loaded at pre-login, unless a session under this id
            // is still online and using it.
            if (event.result != PlayerLoginEvent.Result.ALLOWED) {
                if (Bukkit.getPlayer(event.player.uniqueId) == null) {
                    cache.remove(event.player.uniqueId)
                }
            }
        }

        @EventHandler(priority = EventPriority.MONITOR)
        fun onQuit(event: PlayerQuitEvent) {
            val id = event.player.uniqueId
            val current = Bukkit.getPlayer(id)

            // A different player object is online under this id: save instead of
            // clearing the cache belonging to that session.
            if (current != null && current !== event.player) {
                save(id)
                return
            }

            // After a close the cache is empty, so no write is added to a stopped executor.
            val value = cache.remove(id) ?: return
            // This goes through enqueueWrite so the next pre-login for this id waits for the
            // write.
            enqueueWrite(id, backend.encode(value))
        }

        @EventHandler
        fun onDisable(event: PluginDisableEvent) {
            // Every plugin's disable event arrives here, but only this plugin's own closes the
            // storage.
            if (event.plugin === plugin) close()
        }
    }
}
