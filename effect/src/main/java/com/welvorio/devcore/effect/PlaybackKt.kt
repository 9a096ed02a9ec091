/*
 * Plays an Effect repeatedly on the plugin's scheduler timer, starting at once and firing every
 * period. On each run it asks the location supplier for a position and passes an increasing frame
 * number. The fixed-location and entity overloads only wrap that supplier. The timer cancels
 * itself when the supplier returns null or the frame limit is reached.
 */
package com.welvorio.devcore.effect

import com.welvorio.devcore.scheduler.TaskHandle
import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scheduler.scheduler
import com.welvorio.devcore.scheduler.ticks

import org.bukkit.Location
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/**
 * [effect] を [every] ごとに周期再生する。
 *
 * [location] が null を返したときタイマーは停止する。
 *
 * @param duration 指定するとその時間で自動停止する。null で明示的に停止されるまで続く。
 * @return 停止に使う [TaskHandle]。
 */
fun Plugin.playEffect(
    effect: Effect,
    every: Ticks = 2.ticks,
    duration: Ticks? = null,
    audience: Collection<Player>? = null,
    location: () -> Location?,
): TaskHandle {
    require(every.value > 0L) { "every must be positive: ${every.value}" }
    // Frames are duration divided by period, rounded down but at least 1: 10 ticks every 3 ticks
    // gives 3 frames.
    val maxFrames = duration?.let { (it.value / every.value).toInt().coerceAtLeast(1) }
    var frame = 0
    // lateinit lets the task body cancel its own handle, which is assigned from timer's result.
    lateinit var handle: TaskHandle
    handle = scheduler.timer(0.ticks, every) {
        val at = location()
        // The limit is checked before playing, so cancellation happens one period after the last
        // frame.
        if (at == null || maxFrames != null && frame >= maxFrames) {
            handle.cancel()
            return@timer
        }
        effect.play(at, audience, frame++)
    }
    return handle
}

/** 固定 [location] で [effect] を周期再生する。 */
fun Plugin.playEffect(
    effect: Effect,
    location: Location,
    every: Ticks = 2.ticks,
    duration: Ticks? = null,
    audience: Collection<Player>? = null,
): TaskHandle = playEffect(effect, every, duration, audience) { location }

/**
 * [entity] に追従しながら [effect] を周期再生する。
 *
 * [entity] が無効になるとタイマーは停止する。
 */
fun Plugin.playEffect(
    effect: Effect,
    entity: Entity,
    every: Ticks = 2.ticks,
    duration: Ticks? = null,
    audience: Collection<Player>? = null,
): TaskHandle = playEffect(effect, every, duration, audience) {
    // Once the entity is no longer valid, the supplier returns null, which stops the timer.
    if (entity.isValid) entity.location else null
}
