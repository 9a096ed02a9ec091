/*
 * Models an axis-aligned box between two corner points, sorting coordinates per axis so the order
 * of the corners does not matter. Exact double extremes drive contains and randomLocation, while
 * bounds and volume use floored block coordinates.
 */
package com.welvorio.devcore.region

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.nextUp
import kotlin.random.Random

import org.bukkit.Location
import org.bukkit.World

internal class CuboidRegion(
    override val world: World,
    first: Location,
    second: Location,
) : Region {
    private val minX = min(first.x, second.x)
    private val minY = min(first.y, second.y)
    private val minZ = min(first.z, second.z)
    private val maxX = max(first.x, second.x)
    private val maxY = max(first.y, second.y)
    private val maxZ = max(first.z, second.z)

    /**
     * Both ends are floored, so a maxX of 10.9 maps to block 10; blocks() then keeps only those
     * block corners that contains accepts.
     */
    override val bounds = RegionBounds(
        floor(minX).toInt(), floor(minY).toInt(), floor(minZ).toInt(),
        floor(maxX).toInt(), floor(maxY).toInt(), floor(maxZ).toInt(),
    )
    override val center = Location(world, (minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2)
    /**
     * Counts whole blocks from the floored bounds: x from 0.5 to 3.2 gives 3 - 0 + 1 = 4 blocks on
     * that axis.
     */
    override val volume = (bounds.maxX - bounds.minX + 1.0) * (bounds.maxY - bounds.minY + 1.0) * (bounds.maxZ - bounds.minZ + 1.0)

    /**
     * Inclusive on all six faces.
     */
    override fun contains(location: Location): Boolean =
        location.world == world &&
            location.x in minX..maxX &&
            location.y in minY..maxY &&
            location.z in minZ..maxZ

    override fun randomLocation(random: Random): Location = Location(
        world,
        randomCoordinate(random, minX, maxX),
        randomCoordinate(random, minY, maxY),
        randomCoordinate(random, minZ, maxZ),
    )

    private companion object {
        // The upper bound is made inclusive by stepping to the next representable double.
        fun randomCoordinate(random: Random, min: Double, max: Double): Double =
            if (min == max) min else random.nextDouble(min, max.nextUp())
    }
}
