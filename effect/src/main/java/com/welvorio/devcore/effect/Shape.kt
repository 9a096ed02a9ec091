package com.welvorio.devcore.effect

import org.bukkit.util.Vector
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/** パーティクル図形。点の集合（中心からの相対位置）を返す。 */
fun interface Shape {
    /**
     * Points are offsets from the play location. A particle step reads them once, when it is
     * added.
     */
    fun points(): List<Vector>
}

/**
 * Only ever passed as the crossProduct argument, never as its receiver, so this shared vector is
 * not changed.
 */
private val UP = Vector(0.0, 1.0, 0.0)

/**
 * A single point at the origin.
 */
fun point(): Shape = Shape { listOf(Vector(0.0, 0.0, 0.0)) }

/**
 * A straight line from the origin to [to], sampled about every [density] blocks
 * (endpoint included).
 */
fun line(to: Vector, density: Double = 0.25): Shape {
    require(density > 0) { "density must be positive: $density" }
    return Shape {
        val length = to.length()
        // At least two points, so a zero-length line still yields start and end. For example,
        // length 1 at density 0.25 gives 5 points.
        val count = max(2, ceil(length / density).toInt() + 1)
        // Cloned because multiply changes the vector it is called on.
        List(count) { index -> to.clone().multiply(index.toDouble() / (count - 1)) }
    }
}

/**
 * A circle (arc) of [radius] around the origin, lying in the plane perpendicular to [normal].
 *
 * [arc] sweeps from [start] to `start + arc` radians; a full circle when `|arc| >= 2π`.
 * Points are distributed evenly along the arc.
 *
 * @param points Sample count for a full circle; arcs use a proportional count.
 */
fun circle(
    radius: Double,
    points: Int = 36,
    normal: Vector = UP,
    arc: Double = 2 * PI,
    start: Double = 0.0,
): Shape {
    require(points > 0) { "points must be positive: $points" }
    require(normal.lengthSquared() > 0) { "normal must not be the zero vector" }
    return Shape {
        val (basisU, basisV) = basis(normal)
        val fullTurn = kotlin.math.abs(arc) >= 2 * PI - 1e-9
        // For example, 36 points and arc π give 36 * π / 2π + 1 = 19 points.
        val count = if (fullTurn) points else max(2, (points * kotlin.math.abs(arc) / (2 * PI)).toInt() + 1)
        // A full circle divides by count so the last point does not repeat the first; an open arc
        // divides by count - 1 so both ends are drawn.
        List(count) { index ->
            val angle = start + arc * index / (if (fullTurn) count else count - 1)
            basisU.clone().multiply(cos(angle) * radius)
                .add(basisV.clone().multiply(sin(angle) * radius))
        }
    }
}

/**
 * A sphere of [radius] around the origin, sampled with approximately even
 * spacing via a Fibonacci spiral.
 */
fun sphere(radius: Double, points: Int = 100): Shape {
    require(points > 0) { "points must be positive: $points" }
    return Shape {
        val golden = PI * (3.0 - sqrt(5.0))
        List(points) { index ->
            val y = if (points == 1) 0.0 else 1.0 - 2.0 * index / (points - 1)
            // Clamped because rounding can push 1 - y² slightly below zero.
            val ring = sqrt(max(0.0, 1.0 - y * y))
            val theta = golden * index
            Vector(cos(theta) * ring * radius, y * radius, sin(theta) * ring * radius)
        }
    }
}

/**
 * A helix around the positive Y axis: [radius] around, over [height] blocks, completing [turns] turns.
 *
 * @param points Total sample count along the spiral (must be > 1).
 */
fun helix(radius: Double, height: Double, turns: Double = 3.0, points: Int = 60): Shape {
    require(points > 1) { "points must be greater than 1: $points" }
    return Shape {
        List(points) { index ->
            val progress = index.toDouble() / (points - 1)
            val angle = 2 * PI * turns * progress
            Vector(cos(angle) * radius, height * progress, sin(angle) * radius)
        }
    }
}

/** Rotates the shape around the X axis by [radians]. */
fun Shape.rotateX(radians: Double): Shape = Shape { points().onEach { it.rotateAroundX(radians) } }

/** Rotates the shape around the Y axis by [radians]. */
fun Shape.rotateY(radians: Double): Shape = Shape { points().onEach { it.rotateAroundY(radians) } }

/** Rotates the shape around the Z axis by [radians]. */
fun Shape.rotateZ(radians: Double): Shape = Shape { points().onEach { it.rotateAroundZ(radians) } }

/**
 * Translates the shape by [offset].
 */
fun Shape.offset(offset: Vector): Shape = Shape { points().onEach { it.add(offset) } }

/** Translates the shape by `(x, y, z)`. */
fun Shape.offset(x: Double = 0.0, y: Double = 0.0, z: Double = 0.0): Shape = offset(Vector(x, y, z))

/** Scales the shape by [factor] about the origin. */
fun Shape.scale(factor: Double): Shape = Shape { points().onEach { it.multiply(factor) } }

/** Combines two shapes into one. */
operator fun Shape.plus(other: Shape): Shape = Shape { points() + other.points() }

/**
 * Builds an orthonormal basis `(u, v)` spanning the plane perpendicular to [normal].
 */
private fun basis(normal: Vector): Pair<Vector, Vector> {
    val n = normal.clone().normalize()
    // The seed must not be near-parallel to n, or the cross product shrinks toward zero and cannot
    // be normalized.
    val seed = if (kotlin.math.abs(n.y) < 0.9) UP else Vector(1.0, 0.0, 0.0)
    val u = n.clone().crossProduct(seed).normalize()
    // n and u are perpendicular unit vectors, so v already has length 1.
    val v = n.clone().crossProduct(u).normalize()
    return u to v
}
