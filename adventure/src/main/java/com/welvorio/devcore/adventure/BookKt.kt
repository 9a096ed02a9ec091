/*
 * Builds a Book from a BookBuilder block, then either returns it or opens it for an Audience.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.audience.Audience
import net.kyori.adventure.inventory.Book

fun book(block: BookBuilder.() -> Unit): Book = BookBuilder().apply(block).build()

fun Audience.openBook(block: BookBuilder.() -> Unit) {
    openBook(book(block))
}
