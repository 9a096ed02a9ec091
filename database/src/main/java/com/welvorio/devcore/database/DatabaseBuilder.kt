/*
 * Gathers a connection config and Exposed tables via DSL calls; subclasses use both in build() to
 * create a platform-specific DatabaseProvider.
 */
package com.welvorio.devcore.database

import org.jetbrains.exposed.v1.core.Table

@DatabaseDsl
abstract class DatabaseBuilder {
    var config: DatabaseConfig? = null
    protected val tables = mutableListOf<Table>()

    /**
     * Each overload replaces any earlier config; the last call wins.
     */
    fun config(config: DatabaseConfig) {
        this.config = config
    }

    fun config(driver: String, url: String, user: String = "", password: String = "") {
        this.config = DatabaseConfig(driver, url, user, password)
    }

    fun table(vararg table: Table) {
        tables.addAll(table)
    }

    /**
     * プラットフォーム固有の DatabaseProvider を構築します。
     */
    abstract fun build(): DatabaseProvider
}
