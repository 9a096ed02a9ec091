package com.welvorio.devcore.entity

import com.welvorio.devcore.util.versioned

private val managers =
    versioned<InternalManager>("Entity AI goals") {
        // Class given as a string: moving or renaming it is not caught at compile time.
        since("1.21.4", "com.welvorio.devcore.entity.v1_21_4.Manager")
    }

/**
 * Gets the internal goal manager for the current server version.
 *
 * @return The [InternalManager] instance.
 */
fun getInternalManager(): InternalManager {
    return managers.load()
}
