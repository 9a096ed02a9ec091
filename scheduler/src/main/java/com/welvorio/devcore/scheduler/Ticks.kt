package com.welvorio.devcore.scheduler

/** A number of server ticks (20 per second). */
data class Ticks(val value: Long)

val Int.ticks: Ticks
    get() = Ticks(toLong())

val Long.ticks: Ticks
    get() = Ticks(this)
