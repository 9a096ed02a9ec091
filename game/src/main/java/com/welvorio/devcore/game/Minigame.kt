/*
 * Runs one minigame round as a state machine. Join and leave move players between LOBBY and
 * COUNTDOWN, a once-a-second tick counts down each phase, and transition runs the configured
 * callbacks when RUNNING or ENDING begins. Participants, survivors and team assignments live in
 * insertion-ordered collections that join, leave, death events and reset all change. When ENDING
 * finishes, every player is cleared and the game returns to LOBBY, so each round needs fresh
 * joins. Once closed, the instance ignores ticks and rejects joins, and nothing reopens it.
 */
package com.welvorio.devcore.game

import com.welvorio.devcore.scheduler.TaskHandle
import com.welvorio.devcore.scheduler.scheduler
import com.welvorio.devcore.scheduler.ticks

import java.util.UUID

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.server.PluginDisableEvent
import org.bukkit.plugin.Plugin

/**
 * Lightweight multiplayer runtime with a lobby, countdown, a running phase,
 * and an ending phase.
 */
@Suppress("unused")
public class Minigame private constructor(
    public val name: String,
    private val config: MinigameBuilder,
    private val plugin: Plugin?,
) : Listener, AutoCloseable {
    /**
     * Everyone who joined; the capacity and minPlayers checks use its size.
     */
    private val participants = linkedSetOf<Player>()
    /**
     * Rebuilt from participants when RUNNING starts, so removals made in earlier phases do not
     * carry over.
     */
    private val survivors = linkedSetOf<Player>()
    /**
     * Keyed by UUID; stays empty when no team names are configured.
     */
    private val playerTeams = linkedMapOf<UUID, String>()
    /**
     * Time left in the current phase; RUNNING may hold an infinite duration, which tick never
     * decrements.
     */
    private var remaining: Duration = Duration.ZERO
    private var ticker: TaskHandle? = null
    private var closed = false

    public var state: GameState = GameState.LOBBY
        private set

    init {
        config.validate()
        // Registration and the one-second timer only run with a real plugin.
        if (plugin != null) {
            plugin.server.pluginManager.registerEvents(this, plugin)
            // A delay and period of 20 ticks gives one call per second at the server's nominal 20
            // ticks per second.
            ticker = plugin.scheduler.timer(20.ticks, 20.ticks, ::tick)
        }
    }

    /** Current participants available for the game runtime. */
    public val players: Set<Player> get() = participants.toSet()

    /** Participants still alive during RUNNING and ENDING. */
    public val alive: Set<Player> get() = survivors.toSet()

    /** Adds a player. Returns false when closed, not in LOBBY or COUNTDOWN, full, or already joined. */
    public fun join(player: Player): Boolean {
        // Joining stays open during COUNTDOWN, so late players can still enter before RUNNING.
        if (closed || state !in setOf(GameState.LOBBY, GameState.COUNTDOWN)) return false
        // The capacity check runs first, so a full game rejects a player without touching the set;
        // add returning false catches duplicates.
        if (participants.size >= config.maxPlayers || !participants.add(player)) return false
        survivors += player
        assignTeam(player)
        config.lobby.joinAction(player)
        // Example: with minPlayers 2, the second join starts COUNTDOWN and sets remaining to the
        // lobby countdown.
        if (state == GameState.LOBBY && participants.size >= config.minPlayers) {
            transition(GameState.COUNTDOWN)
        }
        return true
    }

    public fun leave(player: Player): Boolean {
        // Non-participants cause no change, so quit events for outsiders return false here.
        if (!participants.remove(player)) return false
        survivors -= player
        playerTeams.remove(player.uniqueId)
        // Dropping below minPlayers cancels the countdown and returns to LOBBY, which zeroes
        // remaining.
        if (state == GameState.COUNTDOWN && participants.size < config.minPlayers) transition(GameState.LOBBY)
        // The end condition is checked right away rather than on the next tick.
        if (state == GameState.RUNNING && config.running.endPredicate(this)) transition(GameState.ENDING)
        return true
    }

    /**
     * Removes the player only from survivors; they stay a participant and keep their team. Returns
     * false if they were not alive.
     */
    public fun eliminate(player: Player): Boolean = survivors.remove(player)

    /** Assigned team; null when no teams were configured. */
    public fun teamOf(player: Player): String? = playerTeams[player.uniqueId]

    /** Advances the countdown, RUNNING, and ENDING state by one second. */
    public fun tick() {
        if (closed) return
        when (state) {
            GameState.LOBBY -> Unit
            GameState.COUNTDOWN -> {
                // Checked again every second before counting down, in addition to the check in
                // leave.
                if (participants.size < config.minPlayers) transition(GameState.LOBBY)
                else {
                    // Example: a 15-second countdown reaches zero on the 15th tick and moves to
                    // RUNNING.
                    remaining = (remaining - 1.toDuration(DurationUnit.SECONDS)).coerceAtLeast(Duration.ZERO)
                    if (remaining == Duration.ZERO) transition(GameState.RUNNING)
                }
            }
            GameState.RUNNING -> {
                // The end predicate takes priority over the timer and returns before tickAction
                // runs for this second.
                if (config.running.endPredicate(this)) {
                    transition(GameState.ENDING)
                    return
                }
                // With an infinite duration there is no countdown; tickAction still receives the
                // unchanged remaining each second, and only the end predicate can end the round.
                if (remaining.isFinite()) {
                    remaining = (remaining - 1.toDuration(DurationUnit.SECONDS)).coerceAtLeast(Duration.ZERO)
                    config.running.tickAction(remaining)
                    // tickAction sees zero on the last second, just before ENDING starts.
                    if (remaining == Duration.ZERO) transition(GameState.ENDING)
                } else {
                    config.running.tickAction(remaining)
                }
            }
            GameState.ENDING -> {
                remaining = (remaining - 1.toDuration(DurationUnit.SECONDS)).coerceAtLeast(Duration.ZERO)
                // reset clears all players, so ENDING always leads to an empty LOBBY.
                if (remaining == Duration.ZERO) reset()
            }
        }
    }

    /** Returns false for impossible state changes without mutating the current phase. */
    public fun transition(next: GameState): Boolean {
        // These are the only permitted moves; any other request, including a move to the current
        // state, returns false.
        val allowed = when (state) {
            GameState.LOBBY -> setOf(GameState.COUNTDOWN)
            GameState.COUNTDOWN -> setOf(GameState.LOBBY, GameState.RUNNING)
            GameState.RUNNING -> setOf(GameState.ENDING)
            GameState.ENDING -> setOf(GameState.LOBBY)
        }
        if (next !in allowed) return false
        state = next
        when (next) {
            // Entering a state sets remaining to that phase's length; LOBBY has no timer.
            GameState.LOBBY -> remaining = Duration.ZERO
            GameState.COUNTDOWN -> remaining = config.lobby.countdown
            GameState.RUNNING -> {
                remaining = config.running.duration
                // Survivors are rebuilt from participants so every player starts RUNNING alive.
                survivors.clear()
                survivors += participants
                config.running.startAction(players)
            }
            GameState.ENDING -> {
                remaining = config.ending.duration
                // Passes the winner only when exactly one survivor remains; zero or several
                // survivors give null.
                config.ending.startAction(survivors.singleOrNull())
            }
        }
        return true
    }

    @EventHandler
    public fun onDeath(event: PlayerDeathEvent) {
        // Deaths outside RUNNING or of non-participants are ignored; deathAction receives this
        // game, so it can call eliminate before the end check.
        if (state != GameState.RUNNING || !participants.contains(event.entity)) return
        config.running.deathAction(this, event.entity)
        if (config.running.endPredicate(this)) transition(GameState.ENDING)
    }

    @EventHandler
    public fun onQuit(event: PlayerQuitEvent) { leave(event.player) }

    /**
     * The identity comparison means only the shutdown of this game's own plugin closes it.
     */
    @EventHandler
    public fun onDisable(event: PluginDisableEvent) { if (event.plugin === plugin) close() }

    /** Idempotently stops the timer, unregisters listeners, and clears participants. */
    override fun close() {
        // Repeated calls return here and do nothing.
        if (closed) return
        closed = true
        ticker?.cancel(); ticker = null
        // Removes this listener from every handler list it was registered with.
        HandlerList.unregisterAll(this)
        participants.clear(); survivors.clear(); playerTeams.clear()
    }

    private fun reset() {
        // Unlike close, this keeps the timer and listeners active for the next round.
        participants.clear(); survivors.clear(); playerTeams.clear()
        // Its only caller is the ENDING branch of tick, where a move to LOBBY is allowed.
        transition(GameState.LOBBY)
    }

    private fun assignTeam(player: Player) {
        if (config.teamNames.isEmpty()) return
        // Counts current members per configured team. Example: teams A and B holding 1 and 0
        // players send the new player to B.
        val counts = config.teamNames.associateWith { team -> playerTeams.values.count { it == team } }
        // minBy returns the first minimum, so ties go to the team that comes earliest in
        // teamNames.
        playerTeams[player.uniqueId] = config.teamNames.minBy { counts.getValue(it) }
    }

    public companion object {
        /** Creates an unregistered runtime for unit tests. The caller should close it. */
        internal fun forTesting(name: String, block: MinigameBuilder.() -> Unit): Minigame =
            Minigame(name, MinigameBuilder().apply(block), plugin = null)

        internal fun create(plugin: Plugin, name: String, block: MinigameBuilder.() -> Unit): Minigame {
            // Blank names are rejected here; forTesting skips this check.
            require(name.isNotBlank()) { "Game name must not be blank" }
            val config = MinigameBuilder().apply(block)
            // The constructor validates the config and, because a plugin is present, registers
            // events and starts the timer.
            return Minigame(name, config, plugin)
        }
    }
}
