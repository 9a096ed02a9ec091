/*
 * Provides the edits a migration block applies to the loaded YAML configuration. Changes stay in
 * memory until migrate saves the file.
 */
package com.welvorio.devcore.config.migration

import org.bukkit.configuration.file.YamlConfiguration

class MigrationStep internal constructor(
    private val config: YamlConfiguration,
) {
    fun rename(from: String, to: String) {
        require(from.isNotBlank() && to.isNotBlank()) { "Migration paths must not be blank" }
        // Renaming an absent path does nothing, while an existing target path is refused rather
        // than overwritten.
        if (!config.contains(from)) return
        require(!config.contains(to)) { "Cannot rename '$from' to existing path '$to'" }
        config[to] = config[from]
        config[from] = null
    }

    fun remove(path: String) {
        require(path.isNotBlank()) { "Migration path must not be blank" }
        config[path] = null
    }

    fun transform(path: String, transform: (Any?) -> Any?) {
        require(path.isNotBlank()) { "Migration path must not be blank" }
        require(config.contains(path)) { "Cannot transform missing path '$path'" }
        config[path] = transform(config[path])
    }
}
