/*
 * Holds a hologram's configuration: lines, billboard mode, spacing, line width and viewing
 * players.
 */
package com.welvorio.devcore.display

import org.bukkit.entity.Display
import org.bukkit.entity.Player

internal data class HologramSpec(
    val lines: List<HologramLine>,
    val billboard: Display.Billboard,
    val lineSpacing: Double,
    val lineWidth: Int,
    val viewers: Set<Player>,
)
