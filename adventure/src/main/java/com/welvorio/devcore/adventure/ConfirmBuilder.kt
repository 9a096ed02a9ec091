/*
 * Builds a chat prompt: the question, then a yes button and a no button, each attached to an
 * Adventure click callback. Callers set labels, actions and timeout through yes, no and the
 * timeout property before build composes the message. Both buttons of one built message share an
 * AtomicBoolean, so at most one of their actions runs, whichever is clicked first.
 */
package com.welvorio.devcore.adventure

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration
import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickCallback
import net.kyori.adventure.text.event.ClickEvent

class ConfirmBuilder {
    /**
     * Read by buildButton during build and used as each callback's lifetime, so changing it later
     * leaves messages already built unaffected.
     */
    var timeout: Duration = 30.toDuration(DurationUnit.SECONDS)

    private var yesLabel: Component = Component.text("[Yes]")
    private var noLabel: Component = Component.text("[No]")
    private var yesAction: (Audience) -> Unit = {}
    private var noAction: (Audience) -> Unit = {}

    public fun yes(label: Component, action: (Audience) -> Unit) {
        yesLabel = label
        yesAction = action
    }

    public fun no(label: Component, action: (Audience) -> Unit) {
        noLabel = label
        noAction = action
    }

    internal fun build(question: Component): Component {
        // A new flag for each build call, so every message built from this builder can be answered
        // once on its own.
        val consumed = AtomicBoolean(false)
        return Component.text()
            .append(question)
            .append(Component.space())
            .append(buildButton(this, consumed, yesLabel, yesAction))
            .append(Component.space())
            .append(buildButton(this, consumed, noLabel, noAction))
            .build()
    }

    private fun buildButton(
        owner: ConfirmBuilder,
        consumed: AtomicBoolean,
        label: Component,
        action: (Audience) -> Unit,
    ): Component {
        // Only the first click on either button runs its action
        val callback = ClickCallback<Audience> { audience ->
            if (consumed.compareAndSet(false, true)) {
                action(audience)
            }
        }
        // uses(1) lets each button fire only once, while the shared flag also stops the other
        // button from running after the first click.
        val options = ClickCallback.Options.builder()
            .uses(1)
            .lifetime(owner.timeout.toJavaDuration())
            .build()
        return label.clickEvent(ClickEvent.callback(callback, options))
    }
}
