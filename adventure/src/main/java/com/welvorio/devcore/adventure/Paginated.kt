package com.welvorio.devcore.adventure

/**
 * Represents a paginated set of items, allowing for easy navigation between pages.
 *
 * The pages are supplied already split by the caller.
 *
 * Example usage:
 *
 * ```kotlin
 * val items = listOf(1, 2, 3, 4, 5)
 * val paginated = Paginated(items.chunked(2))
 * ```
 *
 * @param T The type of elements contained in the paginated list.
 * @property pages The list of pages, where each page is a list of elements.
 */
class Paginated<T>(private val pages: List<List<T>>) {
    val size: Int get() = pages.size

    // Page numbers are 1-based and clamped to the available range
    operator fun get(page: Int): Page<T> {
        // Needs at least one page: with none, the range is 0..-1 and coerceIn throws
        // IllegalArgumentException.
        val clampedIndex = (page - 1).coerceIn(0, pages.lastIndex)
        return Page(clampedIndex + 1, pages.size, pages[clampedIndex])
    }
}
