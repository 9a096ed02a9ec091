/*
 * Stores each player's cooldown as an absolute expiry time in milliseconds inside the player's
 * persistent data container, under a key namespaced by the plugin name. tryUse writes a new expiry
 * only when remaining reports zero. remaining deletes expired entries as it reads them. All clock
 * readings come from the injected TimeSource.
 */
package com.welvorio.devcore.cooldown.persistent

import com.welvorio.devcore.cooldown.SystemTimeSource
import com.welvorio.devcore.cooldown.TimeSource
import kotlin.text.Regex
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.bukkit.NamespacedKey
import org.bukkit.entity.Player
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.Plugin

/** Persists per-player cooldown expiry times in [PersistentDataContainer]. */
class PersistentCooldowns(
  plugin: Plugin,
  private val timeSource: TimeSource = SystemTimeSource,
) {
  /**
   * Lowercases the plugin name and turns every character outside a-z0-9._- into an underscore, so
   * "My Plugin" becomes "my_plugin".
   */
  private val prefix = plugin.name.lowercase().replace(Regex("[^a-z0-9._-]"), "_")

  private fun key(id: String): NamespacedKey {
    // An empty id, uppercase letters or spaces fail here with IllegalArgumentException.
    require(id.matches(Regex("[a-z0-9._/-]+"))) { "Cooldown id must be a lowercase namespaced path" }
    return NamespacedKey(prefix, "cooldown/$id")
  }

  fun remaining(player: Player, id: String): Duration {
    val key = key(id)
    val expiry =
      player.persistentDataContainer.get(key, PersistentDataType.LONG) ?: return Duration.ZERO
    val left = expiry - timeSource.nowMillis()
    // Removing an expired entry on read keeps stale values from piling up.
    return if (left <= 0L) {
      player.persistentDataContainer.remove(key)
      Duration.ZERO
    } else {
      left.toDuration(DurationUnit.MILLISECONDS)
    }
  }

  fun isReady(player: Player, id: String): Boolean = remaining(player, id) == Duration.ZERO

  fun tryUse(player: Player, id: String, duration: Duration): Boolean {
    // A zero duration stores an expiry equal to now, and the next remaining call removes it.
    require(!duration.isNegative()) { "duration must not be negative" }
    if (!isReady(player, id)) return false
    player.persistentDataContainer.set(
      key(id),
      PersistentDataType.LONG,
      timeSource.nowMillis() + duration.inWholeMilliseconds,
    )
    return true
  }

  fun clear(player: Player, id: String) {
    player.persistentDataContainer.remove(key(id))
  }
}
