/*
 * Value type for one entry: plugin, version and url, all plain strings.
 */
package com.welvorio.devcore.updatecheker

data class Resource(
    val plugin: String,
    val version: String,
    val url: String
)
