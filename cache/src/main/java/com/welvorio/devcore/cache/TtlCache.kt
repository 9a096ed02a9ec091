/*
 * Holds each value until a fixed time after its put, and caps the entry count by evicting the
 * least recently used entries. Expired entries are dropped lazily by get, and in bulk by put, size
 * and purgeExpired.
 */
package com.welvorio.devcore.cache

import com.welvorio.devcore.cooldown.SystemTimeSource
import com.welvorio.devcore.cooldown.TimeSource
import kotlin.time.Duration

class TtlCache<K : Any, V : Any>(
  private val expireAfter: Duration,
  private val maxSize: Int,
  private val timeSource: TimeSource = SystemTimeSource,
) {
  // Access-ordered so the first entry is the least recently used one when evicting.
  private val entries = LinkedHashMap<K, Entry<V>>(16, 0.75f, true)

  init {
    require(expireAfter.isPositive()) { "expireAfter must be positive" }
    require(maxSize > 0) { "maxSize must be positive" }
  }

  @Synchronized
  fun get(key: K): V? {
    val entry = entries[key] ?: return null
    // Expiry is inclusive: an entry stored at 1000 with a 500 ms TTL is gone at exactly 1500.
    if (entry.expiresAt <= timeSource.nowMillis()) {
      entries.remove(key)
      return null
    }
    return entry.value
  }

  @Synchronized
  fun put(
    key: K,
    value: V,
  ): V {
    // Purging first stops expired entries from pushing live ones out over maxSize.
    purgeExpired()
    entries[key] = Entry(value, timeSource.nowMillis() + expireAfter.inWholeMilliseconds)
    while (entries.size > maxSize) {
      // Access order puts the least recently read or written key first.
      entries.remove(entries.entries.first().key)
    }
    return value
  }

  fun getOrPut(
    key: K,
    create: () -> V,
  ): V {
    return get(key) ?: put(key, create())
  }

  @Synchronized
  fun invalidate(key: K): V? = entries.remove(key)?.value

  @Synchronized
  fun clear() {
    entries.clear()
  }

  @Synchronized
  fun size(): Int {
    purgeExpired()
    return entries.size
  }

  @Synchronized
  fun purgeExpired(): Int {
    val now = timeSource.nowMillis()
    val before = entries.size
    entries.entries.removeIf { it.value.expiresAt <= now }
    return before - entries.size
  }

  private data class Entry<V>(
    val value: V,
    val expiresAt: Long,
  )
}
