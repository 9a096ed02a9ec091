/*
 * Models a sphere around center in one world: bounds round its extent outward to whole blocks,
 * containment compares squared distance against the squared radius, and random points come from
 * rejection sampling.
 */
package com.welvorio.devcore.region

import org.bukkit.Location
import org.bukkit.World
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.random.Random

internal class SphereRegion(
  override val world: World,
  override val center: Location,
  private val radius: Double,
) : Region {
  /**
   * For center x 0.5 and radius 2, x spans floor(-1.5)=-2 to ceil(2.5)=3.
   */
  override val bounds = RegionBounds(
    floor(center.x - radius).toInt(), floor(center.y - radius).toInt(), floor(center.z - radius).toInt(),
    ceil(center.x + radius).toInt(), ceil(center.y + radius).toInt(), ceil(center.z + radius).toInt(),
  )

  override val volume: Double = 4.0 * PI / 3.0 * radius * radius * radius

  override fun contains(location: Location): Boolean =
    location.world == world && location.distanceSquared(center) <= radius * radius

  override fun randomLocation(random: Random): Location {
    // Kotlin's nextDouble(from, until) throws on an empty range, so zero radius returns the
    // center.
    if (radius == 0.0) return center.clone()
    // Rejection sampling over the bounding box keeps the distribution uniform.
    while (true) {
      val dx = random.nextDouble(-radius, radius)
      val dy = random.nextDouble(-radius, radius)
      val dz = random.nextDouble(-radius, radius)
      // About π/6, roughly 52%, of cube samples land inside.
      if (dx * dx + dy * dy + dz * dz <= radius * radius) {
        return center.clone().add(dx, dy, dz)
      }
    }
  }
}
