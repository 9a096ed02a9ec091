/*
 * Splits items into numbered pages of rendered components and sends one page to an audience with
 * previous and next controls. paginate maps every item and chunks the result. Page.render stacks a
 * header above the page's items. One sendPage variant wires the controls to commands built from
 * the target page number. The other copies the items once and wires the controls to Adventure
 * click callbacks that call showPage on that copy, so each click paginates again and sends a new
 * message with new callbacks.
 */
package com.welvorio.devcore.adventure

import java.time.Duration

import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickCallback
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.format.NamedTextColor

/**
 * Renders a page component with a page number header.
 */
fun Page<Component>.render(header: (current: Int, total: Int) -> Component = { current, total -> Component.text("Page $current/$total") }): Component =
    Component.text()
        .append(header(number, total))
        .apply { it.append(Component.newline()) }
        .apply {
            // Newlines go only between items, so the block ends without a trailing line break.
            items.forEachIndexed { index, item ->
                it.append(item)
                if (index < items.lastIndex) it.append(Component.newline())
            }
        }
        .build()

/**
 * Maps [items] with [transform] and splits the result into pages of [perPage] entries.
 *
 * @throws IllegalArgumentException if [perPage] is not positive
 */
fun <T, R> paginate(items: Iterable<T>, perPage: Int, transform: (T) -> R): Paginated<R> {
    require(perPage > 0) { "Items per page must be positive" }
    val snapshot = items.map(transform)
    // For example, 10 items at 4 per page give pages of 4, 4 and 2; empty input still yields one
    // empty page, so there is always a page to select.
    val pages = snapshot.chunked(perPage).ifEmpty { listOf(emptyList()) }

    return Paginated(pages)
}

/**
 * Sends a page and renders previous/next controls.
 *
 * @throws IllegalArgumentException if [perPage] is not positive
 */
fun <T> Audience.sendPage(
    items: Iterable<T>,
    page: Int = 1,
    perPage: Int = 8,
    command: (Int) -> String,
    render: (T) -> Component,
) {
    // Every item is rendered, not only the items on the selected page.
    val paginated = paginate(items, perPage, render)
    val selected = paginated[page]
    // Previous is enabled only above page 1 and next only below the total; disabled buttons are
    // dark gray and have no click event.
    val prev = navButton("«", selected.number > 1, selected.number - 1, command)
    val next = navButton("»", selected.number < selected.total, selected.number + 1, command)

    sendMessage(
        Component.text()
            .append(selected.render())
            .append(Component.newline())
            .append(prev).append(Component.text(" ${selected.number}/${selected.total} ")).append(next)
            .build(),
    )
}

/**
 * Sends a page and renders previous/next controls using Adventure callbacks.
 *
 * @throws IllegalArgumentException if [perPage] is not positive
 */
fun <T> Audience.sendPage(
    items: Iterable<T>,
    page: Int = 1,
    perPage: Int = 8,
    render: (T) -> Component,
) {
    // The copy fixes the item list, so later clicks page over the items as they were when this was
    // sent.
    val snapshot = items.toList()
    showPage(snapshot, perPage, render, this, page)
}

private fun navButton(label: String, enabled: Boolean, page: Int, command: (Int) -> String): Component =
    Component.text(label, if (enabled) NamedTextColor.YELLOW else NamedTextColor.DARK_GRAY)
        .clickEvent(if (enabled) ClickEvent.runCommand(command(page)) else null)

/**
 * When enabled, a click calls showPage for target on the clicking audience; the callback can be
 * used any number of times within five minutes.
 */
private fun <T> pageButton(snapshot: List<T>, perPage: Int, render: (T) -> Component, label: String, enabled: Boolean, target: Int): Component =
    Component.text(label, if (enabled) NamedTextColor.YELLOW else NamedTextColor.DARK_GRAY)
        .clickEvent(
            if (!enabled) null
            else ClickEvent.callback(
                { clicked -> showPage(snapshot, perPage, render, clicked, target) },
                ClickCallback.Options.builder()
                    .uses(Int.MAX_VALUE)
                    .lifetime(Duration.ofMinutes(5))
                    .build(),
            ),
        )

private fun <T> showPage(snapshot: List<T>, perPage: Int, render: (T) -> Component, audience: Audience, requested: Int) {
    val paginated = paginate(snapshot, perPage, render)
    val selected = paginated[requested]
    audience.sendMessage(
        Component.text()
            .append(selected.render())
            .append(Component.newline())
            .append(pageButton(snapshot, perPage, render, "«", selected.number > 1, selected.number - 1))
            .append(Component.text(" ${selected.number}/${selected.total} "))
            .append(pageButton(snapshot, perPage, render, "»", selected.number < selected.total, selected.number + 1))
            .build(),
    )
}
