package com.welvorio.devcore.cooldown

/** Where cooldowns and caches read the current time from, so tests can control it. */
fun interface TimeSource {
  fun nowMillis(): Long
}

/** The wall clock. */
object SystemTimeSource : TimeSource {
  override fun nowMillis(): Long = System.currentTimeMillis()
}
