/*
 * Upgrades a YAML config file step by step to the version its config class declares, then leaves
 * it for reading. Reflection on the class's primary-constructor defaults yields the target version
 * and its YAML key. Registered steps run in ascending order on one in-memory configuration, which
 * is saved once at the end. A backup copy is restored if any step or the save fails.
 */
package com.welvorio.devcore.config.migration

import com.welvorio.devcore.config.validations.annotations.ConfigKey
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlin.reflect.KClass
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import org.bukkit.configuration.file.YamlConfiguration

/**
 * Applies registered YAML migrations before loading with [ConfigReader].
 *
 * The target version is read from [T]'s primary-constructor property annotated with
 * @[ConfigVersion].
 */
fun <T : Any> loadMigrated(file: File, type: KClass<T>, block: ConfigLoadBuilder<T>.() -> Unit): T =
    ConfigLoadBuilder(type).apply(block).load(file)

internal fun <T : Any> migrate(file: File, type: KClass<T>, plan: MigrationPlan) {
    if (!file.exists()) return
    val (versionKey, targetVersion) = versionMetadata(type)
    val config = YamlConfiguration.loadConfiguration(file)
    // A file without the version key counts as already at the target, so it is left untouched.
    val sourceVersion = config.getInt(versionKey, targetVersion)
    require(sourceVersion <= targetVersion) {
        "Config version $sourceVersion is newer than supported version $targetVersion"
    }
    if (sourceVersion == targetVersion) return

    // The backup name carries the source version, for example config.yml.bak-v2, and replaces any
    // earlier backup with that name.
    val backup = file.resolveSibling("${file.name}.bak-v$sourceVersion")
    Files.copy(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING)
    try {
        // Going from version 2 to target 4 runs the steps keyed 2 and 3. The stored version is
        // bumped after each step, so the saved file ends at 4.
        for (version in sourceVersion until targetVersion) {
            val migration = plan.steps[version]
                ?: throw IllegalArgumentException("Missing migration from version $version")
            MigrationStep(config).migration()
            config[versionKey] = version + 1
        }
        config.save(file)
    } catch (failure: Throwable) {
        // Any failure, including a missing step, copies the original bytes back before rethrowing,
        // so the in-memory edits are dropped.
        Files.copy(backup.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING)
        throw failure
    }
}

private fun <T : Any> versionMetadata(type: KClass<T>): Pair<String, Int> {
    val constructor = requireNotNull(type.primaryConstructor) { "Migrated config must have a primary constructor" }
    val annotated = constructor.parameters.filter {
        it.annotations.any { annotation -> annotation is ConfigVersion }
    }
    val versionParameter = annotated.singleOrNull()
        ?: error("Exactly one primary-constructor property must be annotated with @ConfigVersion")
    // Every parameter needs a default so that callBy can build an instance whose version property
    // holds the target.
    require(constructor.parameters.all { it.isOptional }) {
        "Migrated config constructor parameters must have defaults so the target version can be read"
    }
    val name = requireNotNull(versionParameter.name)
    val defaults = constructor.callBy(emptyMap())
    val property = type.memberProperties.single { it.name == name }.apply { isAccessible = true }
    val target = property.getter.call(defaults) as? Int
        ?: error("@ConfigVersion property must be an Int")
    // The file keeps the version under the key that ClassMapper reads and writes for it.
    return (versionParameter.findAnnotation<ConfigKey>()?.value ?: name) to target
}

private fun File.resolveSibling(name: String): File =
    File(absoluteFile.parentFile, name)
