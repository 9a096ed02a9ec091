/*
 * Builds a multi-line text hologram and returns a handle for changing or removing its lines. A
 * static line becomes one shared TextDisplay. A per-player line becomes one TextDisplay for each
 * viewer, and Row records which line index and viewer each entity serves. All entities are tracked
 * by the plugin's DisplayLifecycle, and remove() deletes and untracks them together.
 */
package com.welvorio.devcore.display

import net.kyori.adventure.text.Component
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.entity.TextDisplay
import org.bukkit.plugin.Plugin

class Hologram internal constructor(
    private val lifecycle: DisplayLifecycle,
    private val rows: MutableList<Row>,
) {
    /**
     * viewer is null for static rows; a per-viewer line gives several rows with the same index.
     */
    internal data class Row(val index: Int, val viewer: Player?, val display: TextDisplay)

    fun update(index: Int, render: () -> Component) {
        /**
         * The index is checked before render runs, so an unknown line fails without calling the
         * renderer.
         */
        require(rows.any { it.index == index }) { "No hologram line at index $index" }
        val component = render()
        /**
         * Renders once and gives the same component to every display of that line, per-viewer
         * copies included.
         */
        rows.filter { it.index == index }.forEach { it.display.text(component) }
    }

    fun updateForViewers(index: Int, render: (Player) -> Component) {
        require(rows.any { it.index == index }) { "No hologram line at index $index" }
        // Static rows have no viewer and are skipped, so only per-viewer copies change.
        rows.filter { it.index == index }.forEach { row ->
            row.viewer?.let { row.display.text(render(it)) }
        }
    }

    fun remove() {
        rows.toList().forEach {
            it.display.remove()
            // Untracked so the lifecycle no longer holds the removed entity.
            lifecycle.forget(it.display)
        }
        rows.clear()
    }
}

/**
 * Creates and shows a text hologram whose lifetime is bound to this plugin.
 */
fun Plugin.hologram(
    location: Location,
    block: HologramBuilder.() -> Unit,
): Hologram {
    val world = requireNotNull(location.world) {"Hologram location must have a world"}
    val spec = HologramBuilder().apply(block).buildSpec()
    val lifecycle = DisplayLifecycle.of(this)
    // Per-viewer lines need a fixed audience: with no explicit viewers, the players online at this
    // moment are used, and players who join later get no copy.
    val globalViewers = spec.viewers.ifEmpty {server.onlinePlayers.toSet()}
    val rows = mutableListOf<Hologram.Row>()
    val offsets = hologramLineOffsets(spec.lines.size, spec.lineSpacing)
    spec.lines.forEachIndexed {lineIndex, line ->
        val lineLocation = location.clone().add(0.0, offsets[lineIndex], 0.0)
        when (line) {
            is HologramLine.Static -> {
                val display = world.spawn(lineLocation, TextDisplay::class.java) {entity ->
                    configure(entity, line.component, spec)
                    // With explicit viewers, the line starts hidden and is then shown only to
                    // them; otherwise it stays visible to everyone.
                    if (spec.viewers.isNotEmpty()) entity.isVisibleByDefault = false
                }
                spec.viewers.forEach {it.showEntity(this, display)}
                lifecycle.track(display)
                rows += Hologram.Row(lineIndex, viewer = null, display = display)
            }

            is HologramLine.PerViewer -> globalViewers.forEach {viewer ->
                val display = world.spawn(lineLocation, TextDisplay::class.java) {entity ->
                    configure(entity, line.render(viewer), spec)
                    // Each copy always starts hidden, so every player sees only the copy rendered
                    // for them.
                    entity.isVisibleByDefault = false
                }
                viewer.showEntity(this, display)
                lifecycle.track(display)
                rows += Hologram.Row(lineIndex, viewer = viewer, display = display)
            }
        }
    }
    return Hologram(lifecycle, rows)
}

/**
 * Applies only the spec's shared settings; scale and interpolation stay at the entity defaults.
 */
private fun configure(display: TextDisplay, text: Component, spec: HologramSpec) {
    display.text(text)
    display.billboard = spec.billboard
    display.lineWidth = spec.lineWidth
    display.isPersistent = false
}
