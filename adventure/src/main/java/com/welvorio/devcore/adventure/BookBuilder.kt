/*
 * Collects a title, an author and ordered page components through setter and DSL calls, then
 * assembles them into an Adventure Book. Pages are appended in call order, and only build, which
 * is internal to this module, reads the collected state.
 */
package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.ComponentBuilder
import net.kyori.adventure.inventory.Book
import net.kyori.adventure.text.Component

class BookBuilder {
    var title: Component = Component.text("Book")

    var author: Component = Component.empty()

    private val pages = mutableListOf<Component>()

    fun title(value: String) {
        title = Component.text(value)
    }

    fun author(value: String) {
        author = Component.text(value)
    }

    fun page(block: ComponentBuilder.() -> Unit) {
        pages += component(block)
    }

    fun page(component: Component) {
        pages += component
    }

    fun <T> pages(values: Iterable<T>, render: ComponentBuilder.(T) -> Unit) {
        values.forEach { value -> pages += component { render(value) } }
    }

    /**
     * When no page was added, a single empty page is supplied instead.
     */
    internal fun build(): Book = Book.book(title, author, pages.ifEmpty { listOf(Component.empty()) })
}
