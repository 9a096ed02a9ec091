package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.ComponentBuilder
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component

/**
 * Mutable builder for [BossBar].
 */
@BossBarDsl
class BossBarBuilder {
    /** Display name. Defaults to an empty component. */
    var name: Component = Component.empty()

    /** Progress in the range [0.0, 1.0]. */
    var progress: Float = 1.0f

    /** Boss bar color. */
    var color: BossBar.Color = BossBar.Color.PINK

    /** Boss bar overlay. */
    var overlay: BossBar.Overlay = BossBar.Overlay.PROGRESS

    var flags: Set<BossBar.Flag> = emptySet()

    fun name(consumer: ComponentBuilder.() -> Unit) {
        name = component(consumer)
    }

    fun flag(flag: BossBar.Flag, enabled: Boolean = true) {
        // The set is replaced rather than mutated, so a set assigned from outside is never
        // changed.
        flags = if (enabled) flags + flag else flags - flag
    }

    internal fun build(): BossBar {
        // Progress is only checked here, so the property may hold an out-of-range value until
        // build.
        require(progress.isFinite() && progress in 0.0f..1.0f) { "Boss bar progress must be finite and between 0 and 1" }
        return BossBar.bossBar(name, progress, color, overlay, flags)
    }
}
