/*
 * Drives a TTL cache whose clock reads the test's now field, so expiry and eviction are checked at
 * exact millisecond values.
 */
package com.welvorio.devcore.cache

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class TtlCacheTest {
  private var now = 1_000L
  private fun cache(maxSize: Int = Int.MAX_VALUE) = ttlCache<String, Int>(5.seconds, maxSize) { now }

  @Test fun `entries are kept until exactly expireAfter`() {
    val cache = cache()
    cache.put("a", 1)
    assertEquals(1, cache.getOrPut("a") { 2 })
    // A put at 1,000 with a five-second expiry lasts until 6,000: at 5,999 it still hits, at 6,000
    // it misses.
    now = 5_999
    assertEquals(1, cache.get("a"))
    now = 6_000
    assertNull(cache.get("a"))
    assertEquals(3, cache.getOrPut("a") { 3 })
    assertEquals(3, cache.invalidate("a"))
    assertEquals(0, cache.size())
  }

  @Test fun `purge drops expired entries and a put resets expiry`() {
    val cache = cache()
    cache.put("a", 1)
    cache.put("b", 2)
    now = 4_000
    // Putting a again at 4,000 moves its expiry to 9,000, so the purge at 6,000 drops only b.
    cache.put("a", 10)
    now = 6_000
    assertEquals(1, cache.purgeExpired())
    assertEquals(10, cache.get("a"))
    assertEquals(1, cache.size())
  }

  @Test fun `least recently used entries are evicted past maxSize`() {
    val cache = cache(maxSize = 2)
    cache.put("a", 1)
    cache.put("b", 2)
    // Reading a makes b the least recently used entry, so adding c evicts b.
    cache.get("a")
    cache.put("c", 3)
    assertNull(cache.get("b"))
    assertEquals(listOf(1, 3), listOf(cache.get("a"), cache.get("c")))
  }

  @Test fun `invalid settings are refused`() {
    // A zero expiry or a zero maxSize is refused.
    assertFailsWith<IllegalArgumentException> { ttlCache<String, Int>(Duration.ZERO) }
    assertFailsWith<IllegalArgumentException> { ttlCache<String, Int>(1.seconds, maxSize = 0) }
  }
}
