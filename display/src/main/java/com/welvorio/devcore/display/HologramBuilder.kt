/*
 * Collects hologram lines, viewers and layout settings, then snapshots them into a HologramSpec.
 * Spacing and width are validated only at that point.
 */
package com.welvorio.devcore.display

import net.kyori.adventure.text.Component
import org.bukkit.entity.Display
import org.bukkit.entity.Player

class HologramBuilder {
    private val content = mutableListOf<HologramLine>()
    /**
     * A player added more than once is kept a single time, in first-added order.
     */
    private val viewers = linkedSetOf<Player>()

    var billboard: Display.Billboard = Display.Billboard.CENTER
    var lineSpacing: Double = 0.28
    var lineWidth: Int = 200

    /**
     * Line order follows the order of line calls, with static and per-viewer lines mixed freely.
     */
    fun line(component: Component) {
        content += HologramLine.Static(component)
    }

    fun line(render: (Player) -> Component) {
        content += HologramLine.PerViewer(render)
    }

    fun visibleTo(vararg player: Player) {
        viewers.addAll(player)
    }

    internal fun buildSpec(): HologramSpec {
        require(lineSpacing.isFinite() && lineSpacing >= 0.0) { "Line spacing must be finite and non-negative" }
        require(lineWidth > 0) { "Line width must be positive" }
        // Copies are taken so later builder calls do not change a spec that has already been
        // built.
        return HologramSpec(content.toList(), billboard, lineSpacing, lineWidth, viewers.toSet())
    }
}
