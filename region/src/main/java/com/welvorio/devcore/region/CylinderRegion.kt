/*
 * Models an upright cylinder whose bottom-face center is base and which rises height blocks.
 * Bounds round outward so the block scan covers the whole shape, and contains checks the vertical
 * range before the horizontal distance.
 */
package com.welvorio.devcore.region

import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

import org.bukkit.Location
import org.bukkit.World

internal class CylinderRegion(
    override val world: World,
    private val base: Location,
    private val radius: Double,
    private val height: Double,
) : Region {
    override val bounds = RegionBounds(
        floor(base.x - radius).toInt(), floor(base.y).toInt(), floor(base.z - radius).toInt(),
        ceil(base.x + radius).toInt(), ceil(base.y + height).toInt(), ceil(base.z + radius).toInt(),
    )
    override val center = base.clone().add(0.0, height / 2, 0.0)
    /**
     * Exact geometric volume, not a block count.
     */
    override val volume = PI * radius * radius * height

    override fun contains(location: Location): Boolean {
        if (location.world != world || location.y !in base.y..(base.y + height)) return false
        val x = location.x - base.x
        val z = location.z - base.z
        // Comparing squares avoids a square root: radius 2 and offset (1, 1) give 2 <= 4, so the
        // point is inside.
        return x * x + z * z <= radius * radius
    }

    override fun randomLocation(random: Random): Location {
        val angle = random.nextDouble(0.0, 2 * PI)
        // Square root keeps the horizontal distribution uniform over the disc area.
        val distance = sqrt(random.nextDouble()) * radius
        return Location(
            world,
            base.x + cos(angle) * distance,
            base.y + random.nextDouble() * height,
            base.z + sin(angle) * distance,
        )
    }
}
