package com.welvorio.devcore.adventure

import net.kyori.adventure.audience.Audience
import net.kyori.adventure.bossbar.BossBar

/**
 * Creates a [BossBar] using a DSL builder.
 */
fun bossBar(builder: BossBarBuilder.() -> Unit): BossBar = BossBarBuilder().apply(builder).build()

/**
 * Updates this [BossBar] in-place using the builder and returns it.
 */
fun BossBar.update(builder: BossBarBuilder.() -> Unit): BossBar {
    // Seed the builder with the bar's current state so the block changes only what it sets;
    // build() checks progress before anything is applied.
    val updated = BossBarBuilder().apply {
        name = this@update.name()
        progress = this@update.progress()
        color = this@update.color()
        overlay = this@update.overlay()
        flags = this@update.flags()
    }.apply(builder).build()

    name(updated.name())
    progress(updated.progress())
    color(updated.color())
    overlay(updated.overlay())
    // Only flags that differ are removed or added; flags present in both sets are left untouched.
    val oldFlags = flags()
    val newFlags = updated.flags()
    oldFlags.minus(newFlags).forEach { removeFlag(it) }
    newFlags.minus(oldFlags).forEach { addFlag(it) }

    return this
}

/**
 * Shows this boss bar for one audience and returns it.
 */
fun Audience.showBossBar(builder: BossBarBuilder.() -> Unit): BossBar =
    bossBar(builder).also { showBossBar(it) }

/**
 * Shows a boss bar to all audiences in this collection.
 */
fun Collection<Audience>.showBossBar(bossBar: BossBar) {
    forEach { it.showBossBar(bossBar) }
}

/**
 * Creates and shows a boss bar to all audiences in this collection.
 */
fun Collection<Audience>.showBossBar(builder: BossBarBuilder.() -> Unit): BossBar {
    val bossBar = bossBar(builder)
    forEach { it.showBossBar(bossBar) }
    return bossBar
}

/**
 * Hides a boss bar from all audiences in this collection.
 */
fun Collection<Audience>.hideBossBar(bossBar: BossBar) {
    forEach { it.hideBossBar(bossBar) }
}
