package com.welvorio.devcore.display

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player

/** A line is either global (shared by all viewers) or rendered per viewer. */
sealed interface HologramLine {
    data class Static(val component: Component) : HologramLine
    /**
     * Called once per viewer when the hologram is spawned.
     */
    data class PerViewer(val render: (Player) -> Component) : HologramLine
}
