package com.welvorio.devcore.database

import org.jetbrains.exposed.v1.jdbc.Database
import org.jetbrains.exposed.v1.jdbc.SchemaUtils
import org.jetbrains.exposed.v1.jdbc.transactions.transaction

/**
 * Connects with the config's driver, url, user and password and creates the registered tables.
 */
class ExposedDatabaseBuilder : DatabaseBuilder() {
    override fun build(): DatabaseProvider {
        val config = requireNotNull(config) { "DatabaseBuilder needs a config before build" }
        val database = Database.connect(config.url, config.driver, config.user, config.password)
        transaction(database) { SchemaUtils.create(*tables.toTypedArray()) }
        return ExposedDatabaseProvider(database)
    }
}
