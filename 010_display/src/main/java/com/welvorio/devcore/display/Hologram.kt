package com.welvorio.devcore.display

import net.kyori.adventure.text.Component
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.entity.TextDisplay

class Hologram internal constructor(
    private val lifecycle: DisplayLifecycle,
    private val rows: MutableList<Row>,
) {
    /**
     * Several rows can share one index.
     */
    internal data class Row(val index: Int, val viewer: Player?, val display: TextDisplay)

    fun update(index: Int, render: () -> Component) {
        require(rows.any { it.index == index }) { "No hologram line at index $index" }
        /**
         * The component is rendered once and shared by every row at this index.
         */
        val component = render()
        rows.filter { it.index == index }.forEach { it.display.text(component) }
    }

    fun updateForViewers(index: Int, render: (Player) -> Component) {
        require(rows.any { it.index == index }) { "No hologram line at index $index" }
        rows.filter { it.index == index }.forEach { row ->
            row.viewer?.let { row.display.text(render(it)) }
        }
    }

    fun remove() {
        rows.toList().forEach {
            it.display.remove()
            // The display is untracked so the lifecycle won't try to remove it again.
            lifecycle.forget(it.display as Entity)
        }
        rows.clear()
    }
}
