/*
 * Covers the effect toolkit. It composes particle and sound steps and plays them for everyone or a
 * chosen audience, builds and transforms shapes, and repeats effects on a schedule bounded by a
 * duration, an entity or a location supplier. It also turns text and images into point shapes.
 * Players record the particles and sounds they receive, so each assertion reads what a player got.
 * `xyz` rounds to three decimals so rounding error from rotation does not break exact comparisons.
 */
package com.welvorio.devcore.effect

import com.welvorio.devcore.scheduler.ticks
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.io.path.createTempDirectory
import kotlin.math.PI
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.bukkit.Color
import org.bukkit.Location
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.entity.Mob
import org.bukkit.util.Vector
import standin.StandInServer

class EffectTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Fx")
    private val alice = server.join("Alice")
    private val bob = server.join("Bob")
    private val at = Location(server.getWorld("world"), 10.0, 64.0, 10.0)
    /**
     * Reused as an included step, as a repeated effect and as a following effect.
     */
    private val cloud = effect { particle(Particle.CLOUD) }

    @AfterTest
    fun close() = server.close()

    private fun Shape.xyz() = points().map { p -> listOf(p.x, p.y, p.z).map { Math.round(it * 1000) / 1000.0 } }

    @Test
    fun `an effect plays its steps for everyone or for an audience`() {
        val red = dust(Color.fromRGB(255, 0, 0))
        val fx = effect {
            particle(Particle.FLAME, line(Vector(1.0, 0.0, 0.0), density = 0.5), count = 2)
            particle(Particle.DUST, data = red)
            sound(Sound.ENTITY_PLAYER_LEVELUP, pitch = 2f)
            include(cloud)
        }
        fx.play(at)
        for (player in listOf(alice, bob)) {
            // The unit line at density 0.5 gives ceil(2) + 1 = 3 flame points at x 10, 10.5 and
            // 11. The dust and cloud steps each place one particle at x 10.
            assertEquals(listOf(Particle.FLAME, Particle.FLAME, Particle.FLAME, Particle.DUST, Particle.CLOUD), player.particles.map { it.particle })
            assertEquals(listOf(10.0, 10.5, 11.0, 10.0, 10.0), player.particles.map { it.location.x })
        }
        assertSame(red, alice.particles[3].data)
        assertEquals(2, alice.particles[0].count)
        assertEquals("minecraft:entity.player.levelup", alice.sounds.single().name().asString())
        assertEquals(2f, alice.sounds.single().pitch())
        // Playing must not move the caller's location.
        assertEquals(Location(at.world, 10.0, 64.0, 10.0), at)

        at.play(fx, listOf(alice))
        // Alice gains 5 more particles from the second play. Bob, outside the audience, keeps 5
        // particles and 1 sound.
        assertEquals(10, alice.particles.size)
        assertEquals(5, bob.particles.size)
        assertEquals(1, bob.sounds.size)

        Effects.spawnCloud(at)
        assertEquals(Particle.CLOUD, bob.particles.last().particle)
        assertEquals(10, bob.particles.last().count)
        // A location without a world is expected not to throw.
        Effects.spawnCloud(Location(null, 0.0, 0.0, 0.0))
    }

    @Test
    fun `shapes give their points and transform them`() {
        assertEquals(listOf(listOf(0.0, 0.0, 0.0)), point().xyz())
        assertEquals(5, line(Vector(0.0, 1.0, 0.0)).points().size)
        assertEquals(listOf(listOf(0.0, 0.0, 0.0), listOf(0.0, 0.0, 0.0)), line(Vector()).xyz())
        val ring = circle(2.0, points = 4)
        assertEquals(4, ring.points().size)
        assertTrue(ring.xyz().all { it[1] == 0.0 && Math.hypot(it[0], it[2]) == 2.0 })
        // An open half arc keeps both ends, so 36 points per circle become 19 here.
        assertEquals(19, circle(1.0, arc = PI).points().size)
        // A normal along X puts every point in the YZ plane.
        assertTrue(circle(1.0, normal = Vector(1.0, 0.0, 0.0)).xyz().all { it[0] == 0.0 })
        assertTrue(sphere(2.0, 10).points().all { Math.abs(it.length() - 2.0) < 1e-9 })
        // One turn over three points gives angles 0, π and 2π at heights 0, 1 and 2.
        assertEquals(listOf(listOf(1.0, 0.0, 0.0), listOf(-1.0, 1.0, 0.0), listOf(1.0, 2.0, 0.0)), helix(1.0, 2.0, turns = 1.0, points = 3).xyz())

        // (1,0,0) rotated π/2 about Y becomes (0,0,-1), is scaled to (0,0,-2), then lifted to
        // (0,1,-2). The second point stays at the origin under any rotation.
        val moved = point().offset(x = 1.0).rotateY(PI / 2).scale(2.0).offset(y = 1.0) + point().rotateX(1.0).rotateZ(1.0)
        assertEquals(listOf(listOf(0.0, 1.0, -2.0), listOf(0.0, 0.0, 0.0)), moved.xyz())

        assertFailsWith<IllegalArgumentException> { line(Vector(1.0, 0.0, 0.0), density = 0.0) }
        assertFailsWith<IllegalArgumentException> { circle(1.0, normal = Vector()) }
        assertFailsWith<IllegalArgumentException> { sphere(1.0, points = 0) }
        assertFailsWith<IllegalArgumentException> { helix(1.0, 1.0, points = 1) }
    }

    @Test
    fun `playEffect repeats an effect until its duration, entity or location ends`() {
        val frames = animatedEffect { frame -> particle(Particle.FLAME, point().offset(y = frame.toDouble())) }
        // Every 2 ticks for 6 ticks gives frames 0, 1 and 2, so particles appear at y 64, 65 and
        // 66 and none after, though 20 ticks pass.
        plugin.playEffect(frames, at, every = 2.ticks, duration = 6.ticks)
        server.tick(20)
        assertEquals(listOf(64.0, 65.0, 66.0), alice.particles.map { it.location.y })

        alice.particles.clear()
        val mob = at.world.spawn(at, Mob::class.java, null)
        // Following the mob gives one particle at x 10, one at x 15 after the teleport, and none
        // once it is removed.
        plugin.playEffect(cloud, mob, every = 1.ticks)
        server.tick(1)
        mob.teleport(at.clone().add(5.0, 0.0, 0.0))
        server.tick(1)
        mob.remove()
        server.tick(3)
        assertEquals(listOf(10.0, 15.0), alice.particles.map { it.location.x })

        alice.particles.clear()
        bob.particles.clear()
        var place: Location? = at
        // A null location ends the effect for good: Bob gets 2 particles here and none after
        // `place` returns. The cancelled handle adds 1 more, 3 in all.
        plugin.playEffect(cloud, every = 1.ticks, audience = listOf(bob)) { place }
        server.tick(2)
        place = null
        server.tick(1)
        place = at
        server.tick(2)
        val handle = plugin.playEffect(cloud, at, every = 1.ticks, audience = listOf(bob))
        server.tick(1)
        handle.cancel()
        server.tick(2)
        assertEquals(0, alice.particles.size)
        assertEquals(3, bob.particles.size)

        // A zero interval is refused.
        assertFailsWith<IllegalArgumentException> { plugin.playEffect(cloud, at, every = 0.ticks) }
    }

    @Test
    fun `text and images become points`() {
        // Text points lie in the z = 0 plane with non-negative x and y.
        val text = textShape("Hi").points()
        assertTrue(text.isNotEmpty() && text.all { it.z == 0.0 && it.x >= 0.0 && it.y >= 0.0 })
        // maxPoints caps the count at 10.
        assertEquals(10, textShape("Hi", maxPoints = 10).points().size)
        assertFailsWith<IllegalArgumentException> { textShape("") }

        val image = BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB)
        image.setRGB(0, 0, 0xFF000000.toInt())
        image.setRGB(3, 1, 0x80FFFFFF.toInt())
        // Only two pixels are set, and both pass the default threshold. Rows are flipped, so image
        // row 0 becomes y 1 in this two-row image.
        assertEquals(listOf(listOf(0.0, 1.0, 0.0), listOf(3.0, 0.0, 0.0)), imageShape(image, pixelSize = 1.0).xyz())
        // Resizing to width 2 leaves a single point, at the origin.
        assertEquals(listOf(listOf(0.0, 0.0, 0.0)), imageShape(image, width = 2, pixelSize = 1.0).xyz())
        // The higher threshold drops the second pixel. The default pixel size puts the remaining
        // one at y 0.1.
        assertEquals(listOf(listOf(0.0, 0.1, 0.0)), imageShape(image, alphaThreshold = 200).xyz())

        val dir = createTempDirectory().toFile()
        val png = File(dir, "art.png").also { ImageIO.write(image, "png", it) }
        // Read back from the PNG file, both set pixels still yield points.
        assertEquals(2, imageShape(png, width = 4).points().size)
        val notImage = File(dir, "art.txt").apply { writeText("no image") }
        // A file that is not an image is refused.
        assertFailsWith<IllegalArgumentException> { imageShape(notImage) }
        assertFailsWith<IllegalArgumentException> { imageShape(image, alphaThreshold = 256) }
        assertFailsWith<IllegalArgumentException> { imageShape(image, sampleStep = 0) }
        dir.deleteRecursively()
    }
}
