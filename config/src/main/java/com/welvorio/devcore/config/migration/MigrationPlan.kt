/*
 * Holds migration blocks keyed by the version each one upgrades from.
 */
package com.welvorio.devcore.config.migration

internal data class MigrationPlan(val steps: Map<Int, MigrationStep.() -> Unit>)
