/*
 * Builds a config load for one type: migrations() may record a plan at most once, and load()
 * migrates the file in place with that plan before ConfigReader reads it.
 */
package com.welvorio.devcore.config.migration

import com.welvorio.devcore.config.ConfigReader
import java.io.File
import kotlin.reflect.KClass

class ConfigLoadBuilder<T : Any> internal constructor(private val type: KClass<T>) {
    private var migrations: MigrationPlan? = null

    fun migrations(block: MigrationsBuilder.() -> Unit) {
        check(this.migrations == null) { "Migrations may only be configured once" }
        this.migrations = MigrationsBuilder().apply(block).build()
    }

    internal fun load(file: File): T {
        migrations?.let { migrate(file, type, it) }
        return ConfigReader(file).read(type)
    }
}
