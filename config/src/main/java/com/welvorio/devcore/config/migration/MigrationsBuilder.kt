/*
 * Gathers one migration block per non-negative source version, rejects duplicates, and copies them
 * into a MigrationPlan. A gap in versions only fails during migration.
 */
package com.welvorio.devcore.config.migration

class MigrationsBuilder {
    private val steps = linkedMapOf<Int, MigrationStep.() -> Unit>()

    fun from(version: Int, block: MigrationStep.() -> Unit) {
        require(version >= 0) { "Migration versions must be non-negative" }
        check(steps.put(version, block) == null) { "Migration from version $version is already defined" }
    }

    internal fun build(): MigrationPlan = MigrationPlan(steps.toMap())
}
