/*
 * Builds a TtlCache whose maxSize defaults to Int.MAX_VALUE, leaving time expiry and explicit
 * removal as the usual ways entries leave.
 */
@file:JvmName("TtlCacheKt")

package com.welvorio.devcore.cache

import com.welvorio.devcore.cooldown.SystemTimeSource
import com.welvorio.devcore.cooldown.TimeSource
import kotlin.time.Duration

fun <K : Any, V : Any> ttlCache(
  expireAfter: Duration,
  maxSize: Int = Int.MAX_VALUE,
  timeSource: TimeSource = SystemTimeSource,
): TtlCache<K, V> = TtlCache(expireAfter, maxSize, timeSource)
