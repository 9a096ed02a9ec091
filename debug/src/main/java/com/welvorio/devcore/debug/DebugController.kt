/*
 * Tracks which debug categories are switched on, guarding a shared set with a lock, and creates
 * loggers that check it on each call.
 */
package com.welvorio.devcore.debug

import java.util.Locale

class DebugController(
    private val sink: (String) -> Unit,
) {
    private val enabled = mutableSetOf<String>()

    @Synchronized
    fun enable(category: String) {
        enabled += normalized(category)
    }

    @Synchronized
    fun disable(category: String) {
        enabled -= normalized(category)
    }

    @Synchronized
    fun isEnabled(category: String): Boolean =
        normalized(category) in enabled

    fun logger(category: String): DebugLogger =
        DebugLogger(normalized(category), this, sink)

    fun categories(): Set<String> =
        synchronized(this) { enabled.toSet() }

    /**
     * Throws IllegalArgumentException for an empty name or for any character other than letters,
     * digits, dot, underscore and hyphen; for example, "Net.IO" becomes "net.io".
     */
    private fun normalized(category: String): String =
        require(category.matches(Regex("[a-zA-Z0-9._-]+"))) {
            "Invalid debug category"
        }.let { category.lowercase(Locale.ROOT) }
}
