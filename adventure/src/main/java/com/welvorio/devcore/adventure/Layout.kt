package com.welvorio.devcore.adventure

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.Style
import net.kyori.adventure.text.format.TextColor
import net.kyori.adventure.text.format.TextDecoration

/**
 * Prefixes the component with spaces so that it appears centered within the given pixel width.
 */
fun center(component: Component, width: Int = 320): Component {
    // A component already wider than the width gets no padding rather than a negative count.
    val remainingPixels = (width - TextWidth.of(component)).coerceAtLeast(0)
    // Pads the left side only, by half the spare pixels counted in whole spaces, so integer
    // division can leave it up to one space short of exact centering.
    val padSide = remainingPixels / TextWidth.of(" ") / 2
    return Component.text(" ".repeat(padSide)).append(component)
}

/**
 * Creates a horizontal line of a given width using the specified character and color.
 *
 * @param width The width of the line in pixels. Must be non-negative.
 * @param c The character to use for the line. Defaults to '-'.
 * @param color The color of the line. Defaults to `NamedTextColor.GRAY`.
 * @return A `Component` representing the line.
 * @throws IllegalArgumentException If the `width` is negative.
 */
fun line(width: Int = 320, c: Char = '-', color: TextColor = NamedTextColor.GRAY): Component {
    require(width >= 0) { "Width must be non-negative" }
    // Rounds down so the line never exceeds the requested width.
    val count = width / TextWidth.of(c.toString())
    return Component.text(c.toString().repeat(count), color)
}

/**
 * Wraps a given component into multiple lines of a specified maximum pixel width.
 *
 * @param component The text component to be wrapped.
 * @param maxWidth The maximum width in pixels for each line. Must be a positive integer.
 * @return A list of components representing the wrapped lines.
 * @throws IllegalArgumentException If the `maxWidth` is less than or equal to zero.
 */
fun wrap(component: Component, maxWidth: Int): List<Component> {
    require(maxWidth > 0) { "Maximum width must be positive" }

    data class StyledChar(val value: Char, val style: Style)

    val chars = mutableListOf<StyledChar>()

    // Collects every character of the component tree together with its inherited style
    fun flatten(node: Component, parentStyle: Style) {
        /**
         * The node's own style wins and the parent only fills unset attributes, so nested
         * overrides survive.
         */
        val effectiveStyle = node.style().merge(parentStyle, Style.Merge.Strategy.IF_ABSENT_ON_TARGET)

        /**
         * Only text content is measured; other component kinds contribute nothing themselves, only
         * through their children.
         */
        when (node) {
            is TextComponent -> {
                val content = node.content()
                for (ch in content) {
                    chars.add(StyledChar(ch, effectiveStyle))
                }
            }
        }

        for (child in node.children()) {
            flatten(child, effectiveStyle)
        }
    }

    flatten(component, Style.empty())

    // Empty input still yields one empty line, so callers always get at least one element.
    if (chars.isEmpty()) return listOf(Component.empty())

    val result = mutableListOf<Component>()
    var current = Component.text()
    var hasContent = false
    var currentWidth = 0

    fun flush() {
        result += current.build()
        current = Component.text()
        hasContent = false
        currentWidth = 0
    }

    for ((chVal, chStyle) in chars) {
        if (chVal == '\n') {
            // Newlines flush even an empty line, so consecutive newlines keep blank lines.
            flush()
            continue
        }

        // Minecraft bold text is 1 pixel wider than standard text
        val isBold = chStyle.decoration(TextDecoration.BOLD) == TextDecoration.State.TRUE
        val boldAdj = if (isBold && chVal != ' ') 1 else 0
        val charWidth = TextWidth.of(chVal.toString()) + boldAdj

        // The content check lets a character wider than maxWidth sit alone on its line instead of
        // producing endless empty lines.
        if (hasContent && currentWidth + charWidth > maxWidth) {
            flush()
        }

        // Append character as a single-char component with its original style
        current.append(Component.text(chVal.toString()).style(chStyle))
        hasContent = true
        currentWidth += charWidth
    }

    // A trailing newline adds no extra empty line.
    if (hasContent) flush()

    return result
}

/**
 * Creates a table-like structure using the provided builder block.
 *
 * This function simplifies the creation of structured, text-based tables by providing
 * an interface to add rows of cells and calculate their alignment and spacing automatically.
 *
 * @param separator A custom `Component` to separate columns. Defaults to two spaces.
 * @param block A lambda used to configure the `TableBuilder` with rows of cell content.
 * @return A `Component` representing the fully composed table with alignment and separators.
 */
fun table(separator: Component = Component.text("  "), block: TableBuilder.() -> Unit): Component {
    val builder = TableBuilder()
    builder.block()
    val rows = builder.rows

    val maxCols = rows.maxOfOrNull { it.size } ?: 0
    // Missing cells in short rows count as zero width.
    val widths = (0 until maxCols).map { col ->
        rows.maxOfOrNull { row -> row.getOrNull(col)?.let { TextWidth.of(it) } ?: 0 } ?: 0
    }

    val result = Component.text()
    rows.forEachIndexed { rowIndex, row ->
        row.forEachIndexed { colIndex, cell ->
            result.append(cell)
            // The last cell of each row gets no padding or separator.
            if (colIndex < row.lastIndex) {
                // Padding is counted in whole spaces, so columns align only to the nearest space.
                val padding = (widths[colIndex] - TextWidth.of(cell)) / TextWidth.of(" ")
                result.append(Component.text(" ".repeat(padding.coerceAtLeast(0))))
                result.append(separator)
            }
        }
        if (rowIndex < rows.lastIndex) result.append(Component.newline())
    }
    return result.build()
}
