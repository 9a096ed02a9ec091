package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.Styler
import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickCallback
import net.kyori.adventure.text.event.ClickEvent
import kotlin.time.Duration

/**
 * Adds a Paper callback click event to this style.
 *
 * @param uses maximum number of times the callback can be used.
 * @param lifetime maximum lifetime.
 * @param callback callback body.
 */
fun Styler.onClick(uses: Int = 1, lifetime: Duration, callback: (Audience) -> Unit): Styler {
    // Both limits are checked before any options are built, so bad values fail with these
    // messages.
    require(uses > 0) { "Uses must be positive" }
    require(lifetime.isPositive()) { "Lifetime must be positive" }

    // Splitting into seconds and nanoseconds converts to java.time.Duration without losing
    // sub-second precision.
    val options = ClickCallback.Options.builder()
        .uses(uses)
        .lifetime(
            lifetime.toComponents { seconds, nanoseconds ->
                java.time.Duration.ofSeconds(seconds, nanoseconds.toLong())
            }
        )
        .build()

    @Suppress("UnstableApiUsage")
    return clickEvent(
        ClickEvent.callback(
            { callback(it) },
            options
        )
    )
}

/**
 * Builds and sends a one-shot confirmation message.
 *
 * @param question confirmation question.
 * @param block DSL block for [ConfirmBuilder].
 */
fun Audience.confirm(question: Component, block: ConfirmBuilder.() -> Unit) {
    val builder = ConfirmBuilder()
    block(builder)
    sendMessage(builder.build(question))
}
