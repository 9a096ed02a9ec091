/*
 * Holds driver, URL and credentials; user and password default to empty strings.
 */
package com.welvorio.devcore.database

data class DatabaseConfig(
    val driver: String,
    val url: String,
    val user: String = "",
    val password: String = ""
)
