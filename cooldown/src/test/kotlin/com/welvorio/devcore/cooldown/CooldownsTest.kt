/*
 * Checks that Cooldowns keyed by player id refuses a repeat use until the expiry, keeps players
 * apart, and reopens exactly when the clock reaches the expiry.
 */
package com.welvorio.devcore.cooldown

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.seconds
import standin.StandInServer

class CooldownsTest {
  private val server = StandInServer()

  @AfterTest fun close() = server.close()

  @Test fun `a key is refused until its cooldown ends, per player`() {
    var now = 0L
    val cooldowns = Cooldowns<java.util.UUID>(TimeSource { now })
    val alice = server.join("Alice")
    val bob = server.join("Bob")
    assertEquals(true, cooldowns.tryUse(alice, 2.seconds))
    assertEquals(false, cooldowns.tryUse(alice, 2.seconds))
    assertEquals(true, cooldowns.tryUse(bob, 2.seconds))
    // Alice's expiry is 0 + 2000 ms. At 1999 it is still ahead, and at 2000 the `expiry > now`
    // test fails, so her use is granted again.
    now = 1_999
    assertEquals(false, cooldowns.tryUse(alice, 2.seconds))
    now = 2_000
    assertEquals(true, cooldowns.tryUse(alice, 2.seconds))
  }
}
