/*
 * Finds a spot a player can stand on near a location and teleports there.
 * isSafeTeleportDestination checks the floor, feet and head blocks. findSafe scans nearby
 * positions nearest ring first and returns the first one that passes. teleportSafely first loads
 * the chunks covering the horizontal search square asynchronously, then searches and teleports.
 * Its future completes with false when the target has no world or no safe spot is found.
 */
package com.welvorio.devcore.teleport

import java.util.concurrent.CompletableFuture
import kotlin.math.abs
import org.bukkit.Chunk
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.entity.Player

/**
 * A block of any of these types is rejected at any of the three checked positions.
 */
private val hazardous = setOf(
    Material.LAVA,
    Material.FIRE,
    Material.SOUL_FIRE,
    Material.CACTUS,
    Material.MAGMA_BLOCK,
    Material.CAMPFIRE,
    Material.SOUL_CAMPFIRE,
    Material.SWEET_BERRY_BUSH,
    Material.POWDER_SNOW
)

fun Location.isSafeTeleportDestination(): Boolean {
    val world = world ?: return false
    val feet = world.getBlockAt(blockX, blockY, blockZ)
    val head = world.getBlockAt(blockX, blockY + 1, blockZ)
    val floor = world.getBlockAt(blockX, blockY - 1, blockZ)
    // Two passable, non-liquid blocks are required above a solid floor.
    return floor.type.isSolid &&
        floor.type !in hazardous &&
        feet.isPassable &&
        !feet.isLiquid &&
        feet.type !in hazardous &&
        head.isPassable &&
        !head.isLiquid &&
        head.type !in hazardous
}

fun Location.findSafe(radius: Int = 5, verticalRadius: Int = 8): Location? {
    require(radius >= 0) { "Radius must be non-negative" }
    require(verticalRadius >= 0) { "Vertical radius must be non-negative" }
    val world = world ?: return null
    // The offsets run 0, -1, 1, -2, 2 and so on, so lower heights are tried first at equal
    // distance; for example, verticalRadius 2 gives [0, -1, 1, -2, 2].
    val verticalOffsets = buildList {
        add(0)
        for (distance in 1..verticalRadius) {
            add(-distance)
            add(distance)
        }
    }
    // Search outward ring by ring, checking only the border of each square ring
    for (ring in 0..radius) {
        for (xOffset in -ring..ring) {
            for (zOffset in -ring..ring) {
                // This skips interior cells that smaller rings already covered, so ring 1 visits 8
                // of its 9 cells and ring 2 visits 16 of its 25.
                if (maxOf(abs(xOffset), abs(zOffset)) != ring) continue
                for (yOffset in verticalOffsets) {
                    val y = blockY + yOffset
                    // Rejecting y at minHeight or at maxHeight - 1 and above keeps the floor at y
                    // - 1 and the head at y + 1 inside the world's height range.
                    if (y <= world.minHeight || y >= world.maxHeight - 1) continue
                    // The candidate is centred on the block and keeps the original yaw and pitch.
                    val candidate = Location(
                        world,
                        blockX + xOffset + 0.5,
                        y.toDouble(),
                        blockZ + zOffset + 0.5,
                        yaw,
                        pitch
                    )
                    if (candidate.isSafeTeleportDestination()) return candidate
                }
            }
        }
    }
    return null
}

fun Player.teleportSafely(target: Location, radius: Int = 5, verticalRadius: Int = 8): CompletableFuture<Boolean> {
    require(radius >= 0) { "Radius must be non-negative" }
    // A missing world returns an already-completed false future instead of throwing.
    val world = requireNotNull(target.world) { return CompletableFuture.completedFuture(false) }
    // shr 4 maps block coordinates to chunk coordinates, so block -1 gives chunk -1 and block 31
    // gives chunk 1.
    val minChunkX = (target.blockX - radius) shr 4
    val maxChunkX = (target.blockX + radius) shr 4
    val minChunkZ = (target.blockZ - radius) shr 4
    val maxChunkZ = (target.blockZ + radius) shr 4
    val chunks = mutableListOf<CompletableFuture<Chunk>>()
    for (x in minChunkX..maxChunkX) {
        for (z in minChunkZ..maxChunkZ) {
            chunks += world.getChunkAtAsync(x, z)
        }
    }
    // The search starts only after every chunk future completes; the vertical range needs no extra
    // chunks because a chunk spans the full height.
    return CompletableFuture.allOf(*chunks.toTypedArray()).thenCompose {
        val safe = target.findSafe(radius, verticalRadius) ?: return@thenCompose CompletableFuture.completedFuture(false)
        teleportAsync(safe)
    }
}
