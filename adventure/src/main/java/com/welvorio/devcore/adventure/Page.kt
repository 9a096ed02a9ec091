/*
 * Holds one page of items, its 1-based number, and the total page count.
 */
package com.welvorio.devcore.adventure

data class Page<T>(
    val number: Int,
    val total: Int,
    val items: List<T>
)
