package com.welvorio.devcore.region

/**
 * Inclusive block bounds of a [Region]: every block from the min to the max corner on each axis.
 */
data class RegionBounds(
    val minX: Int,
    val minY: Int,
    val minZ: Int,
    val maxX: Int,
    val maxY: Int,
    val maxZ: Int,
)
