@file:JvmName("RegionKt")

package com.welvorio.devcore.region

import org.bukkit.Location
import org.bukkit.World

/** Creates an inclusive axis-aligned cuboid between two points. */
fun cuboid(world: World, first: Location, second: Location): Region {
    // The cuboid keeps only coordinates, so corners from another world are rejected here.
    require(first.world == world && second.world == world) { "Cuboid locations must belong to the supplied world" }
    return CuboidRegion(world, first, second)
}
/** Creates a spherical region around [center]. */
fun sphere(center: Location, radius: Double): Region {
    require(radius.isFinite() && radius >= 0.0) { "Radius must be finite and non-negative" }
    // Cloning means later changes to the caller's Location cannot move the region, and a Location
    // without a world fails here.
    return SphereRegion(requireNotNull(center.world), center.clone(), radius)
}

/** Creates a vertical cylinder above [base]. */
fun cylinder(base: Location, radius: Double, height: Double): Region {
    require(radius.isFinite() && radius >= 0.0) { "Radius must be finite and non-negative" }
    require(height.isFinite() && height >= 0.0) { "Height must be finite and non-negative" }
    return CylinderRegion(requireNotNull(base.world), base.clone(), radius, height)
}
