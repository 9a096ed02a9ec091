package com.welvorio.devcore.region

import kotlin.random.Random

import org.bukkit.Location
import org.bukkit.World
import org.bukkit.block.Block

/**
 * A three-dimensional shape in a world.
 */
interface Region {
    /** The world containing this region. */
    val world: World

    /** Axis-aligned bounds used by [blocks] to avoid scanning the whole world. */
    val bounds: RegionBounds

    /** Geometric center of this region. */
    val center: Location

    /** Approximate block volume of this region. */
    val volume: Double

    /** Returns true when [location] is inside the region. */
    fun contains(location: Location): Boolean

    /** Finite sequence of blocks covered by this region. */
    fun blocks(): Sequence<Block> = sequence {
        // Cost grows with the bounds volume, not the shape volume, and each block is judged by its
        // integer minimum corner only.
        for (x in bounds.minX..bounds.maxX) {
            for (y in bounds.minY..bounds.maxY) {
                for (z in bounds.minZ..bounds.maxZ) {
                    val location = Location(world, x.toDouble(), y.toDouble(), z.toDouble())
                    // The sequence is lazy, so no block is fetched until it is iterated.
                    if (contains(location)) yield(world.getBlockAt(x, y, z))
                }
            }
        }
    }

    /** Returns a uniformly distributed location inside this region. */
    fun randomLocation(random: Random = Random.Default): Location
}
