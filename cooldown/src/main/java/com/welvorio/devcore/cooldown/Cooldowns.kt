package com.welvorio.devcore.cooldown

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import org.bukkit.entity.Player

/** In-memory cooldowns by key, each running until its expiry time. */
class Cooldowns<K : Any>(private val timeSource: TimeSource = SystemTimeSource) {
  private val expiries = ConcurrentHashMap<K, Long>()

  /** Starts the cooldown and returns true when [key] is ready; returns false while it still runs. */
  fun tryUse(key: K, duration: Duration): Boolean {
    val now = timeSource.nowMillis()
    var used = false
    expiries.compute(key) { _, expiry ->
      if (expiry != null && expiry > now) expiry else (now + duration.inWholeMilliseconds).also { used = true }
    }
    return used
  }
}

/** [Cooldowns.tryUse] keyed by the player's unique id. */
fun Cooldowns<UUID>.tryUse(player: Player, duration: Duration): Boolean = tryUse(player.uniqueId, duration)
