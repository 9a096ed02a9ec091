/*
 * Extension functions that tie event handlers and repeating tasks to one entity. Each event helper
 * builds an EventBuilder, filters to events whose entity equals the receiver, and passes a
 * validity check to takeWhile before it registers the handler. removeAfter and onTick use the
 * plugin's scheduler instead. The onTick task re-checks validity on every run and cancels itself
 * through its own handle.
 */
package com.welvorio.devcore.entity

import com.welvorio.devcore.event.EventBuilder
import com.welvorio.devcore.scheduler.TaskHandle
import com.welvorio.devcore.scheduler.Ticks
import com.welvorio.devcore.scheduler.scheduler
import com.welvorio.devcore.scheduler.ticks
import org.bukkit.entity.Entity
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityDeathEvent
import org.bukkit.plugin.Plugin
import kotlin.time.Duration

/**
 * エンティティに対するイベントを監視し、このエンティティが有効である限り処理を実行します。
 * エンティティが無効になったり、削除された場合、リスナーは自動的に登録解除されます。
 */
inline fun <reified T : Event> Entity.onEvent(
    plugin: Plugin,
    crossinline getEntity: (T) -> Entity,
    noinline handle: (T) -> Unit
) {
    // 「このエンティティに関するイベント」のみをフィルタリングするビルダーを作成
    val builder = EventBuilder(plugin, T::class.java, EventPriority.NORMAL, false)

    // フィルタ: 自分がターゲットのイベントだけ通す
    builder.filter {
        getEntity(this) == this@onEvent
    }

    // クリーンアップ: エンティティが無効になったらリスナーを解除
    builder.takeWhile { this@onEvent.isValid }

    // ハンドラを登録
    builder.handle(handle)
}

/**
 * エンティティが死亡したイベントを処理します。
 */
fun Entity.onDeath(
    plugin: Plugin,
    handle: (EntityDeathEvent) -> Unit
) {
    EventBuilder(plugin, EntityDeathEvent::class.java, EventPriority.NORMAL, false).apply {
        this.filter { entity == this@onDeath }
        // A dying entity has no health left and so is no longer valid: its own death still passes.
        this.takeWhile { this@onDeath.isValid || entity == this@onDeath }
        this.handle(handle)
    }
}

/**
 * エンティティがダメージを受けたイベントを処理します。
 */
fun Entity.onDamage(
    plugin: Plugin,
    handle: (EntityDamageEvent) -> Unit
) {
    EventBuilder(plugin, EntityDamageEvent::class.java, EventPriority.NORMAL, false).apply {
        this.filter { entity == this@onDamage }
        this.takeWhile { this@onDamage.isValid }
        this.handle(handle)
    }
}

/**
 * 指定した期間後にエンティティを削除します。
 */
fun Entity.removeAfter(plugin: Plugin, duration: Duration): TaskHandle {
    // The duration is turned into ticks at 50 ms per tick, and the remainder is dropped. For
    // example, 1490 ms gives 1490 / 50 = 29 ticks, and anything under 50 ms gives 0 ticks.
    return plugin.scheduler.later((duration.inWholeMilliseconds / 50).ticks) {
        // If the entity has already been removed or has died by the time the task runs, it is left
        // alone.
        if (this.isValid) {
            this.remove()
        }
    }
}

/**
 * エンティティが生存している間、定期的に処理を実行します。
 * エンティティが削除されたら、タスクは自動的にキャンセルされます。
 */
inline fun <E: Entity> E.onTick(
    plugin: Plugin,
    period: Ticks = 1L.ticks,
    delay: Ticks = 0L.ticks,
    crossinline action: (E) -> Unit
): TaskHandle {
    // 自己参照のために var で宣言
    var handle: TaskHandle? = null

    // The lambda reads handle only when it runs, so it sees the value assigned by the timer call
    // below. If it ran before that assignment, handle would be null and the cancel call would be
    // skipped.
    val task: () -> Unit = {
        if (!this.isValid) {
            // エンティティが無効なら、このタスクをキャンセル
            handle?.cancel()
        } else {
            // 生存中なら実行
            action(this)
        }
    }

    // delay はこのタイマーを開始するまでの待ち時間
    handle = plugin.scheduler.timer(delay, period, task)

    return handle
}
