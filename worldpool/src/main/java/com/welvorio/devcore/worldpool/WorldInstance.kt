/*
 * Pairs a world loaded by a pool with its directory on disk; release hands the instance back to
 * that pool.
 */
package com.welvorio.devcore.worldpool

import java.io.File
import java.util.concurrent.CompletableFuture

import org.bukkit.Location
import org.bukkit.World

public class WorldInstance internal constructor(
    public val world: World,
    private val pool: WorldPool,
    internal val directory: File,
) {
    public fun release(fallback: Location): CompletableFuture<Unit> = pool.release(this, fallback)
}
