/*
 * Collects rows of cell components in call order, each row with its own length.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.text.Component

class TableBuilder {
    internal val rows = mutableListOf<List<Component>>()
    fun row(vararg cells: Component) { rows += cells.toList() }
}
