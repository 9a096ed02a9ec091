/*
 * Tests the region shapes and a plugin's region registry. The first two tests check cuboid, sphere
 * and cylinder containment, centers, volumes, block counts and random points, and that bad worlds,
 * radii and heights are refused. The third test adds named regions, hooks enter and leave
 * callbacks, and moves, teleports and quits a player to see when those callbacks fire. It also
 * checks that a removed region neither matches nor fires.
 */
import com.welvorio.devcore.region.cuboid
import com.welvorio.devcore.region.cylinder
import com.welvorio.devcore.region.regions
import com.welvorio.devcore.region.sphere
import kotlin.math.PI
import kotlin.random.Random
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.bukkit.Location
import org.bukkit.WorldCreator
import standin.StandInServer

class RegionTest {
    private val server = StandInServer()
    private val world = server.getWorld("world")!!

    @AfterTest
    fun close() = server.close()

    private fun at(x: Double, y: Double, z: Double) = Location(world, x, y, z)

    @Test
    fun `shapes hold their points, volume, blocks and random locations`() {
        // The corners may come in any order; the box spans x 0.2..2.5, y 64..66 and z 0..2, and
        // contains is inclusive at both corners.
        val box = cuboid(world, at(2.5, 66.0, 2.0), at(0.2, 64.0, 0.0))
        assertTrue(box.contains(at(2.5, 66.0, 0.0)) && box.contains(at(0.2, 64.0, 2.0)))
        assertFalse(box.contains(at(2.6, 65.0, 1.0)))
        // The center is the midpoint of the corners: (0.2+2.5)/2 = 1.35, (64+66)/2 = 65 and
        // (0+2)/2 = 1.
        assertEquals(at(1.35, 65.0, 1.0), box.center)
        // The volume counts whole blocks over x 0..2, y 64..66 and z 0..2, so it is 3*3*3 = 27
        // rather than the real extent of 9.2.
        assertEquals(27.0, box.volume)
        assertEquals(18, box.blocks().count()) // blocks judged by min corner: x 1..2, y 64..66, z 0..2

        val ball = sphere(at(0.0, 64.0, 0.0), 2.0)
        assertTrue(ball.contains(at(0.0, 66.0, 0.0)))
        // This point lies sqrt(1.5²+1.5²) ≈ 2.12 from the center, beyond the radius of 2.
        assertFalse(ball.contains(at(1.5, 65.5, 0.0)))
        assertEquals(4.0 * PI / 3.0 * 8.0, ball.volume, 1e-9)
        assertEquals(33, ball.blocks().count())

        // The base sits at y 64 and the height is 3, so the cylinder spans y 64..67 and its center
        // is halfway up, at 65.5.
        val tube = cylinder(at(0.0, 64.0, 0.0), 1.0, 3.0)
        assertTrue(tube.contains(at(1.0, 67.0, 0.0)))
        // (0.8, 0.8) lies about 1.13 from the axis, beyond the radius of 1, and y 67.1 is above
        // the top.
        assertFalse(tube.contains(at(0.8, 65.0, 0.8)) || tube.contains(at(0.0, 67.1, 0.0)))
        assertEquals(at(0.0, 65.5, 0.0), tube.center)

        val random = Random(7)
        // Each shape's randomLocation must fall inside it, and the fixed seed makes the run
        // repeatable.
        for (region in listOf(box, ball, tube)) repeat(200) { assertTrue(region.contains(region.randomLocation(random))) }
        // A sphere of radius zero can only return its center.
        assertEquals(at(0.0, 64.0, 0.0), sphere(at(0.0, 64.0, 0.0), 0.0).randomLocation(random))
    }

    @Test
    fun `shapes refuse bad arguments`() {
        val other = server.createWorld(WorldCreator("other"))
        assertFailsWith<IllegalArgumentException> { cuboid(world, at(0.0, 0.0, 0.0), Location(other, 1.0, 1.0, 1.0)) }
        assertFailsWith<IllegalArgumentException> { sphere(at(0.0, 0.0, 0.0), -1.0) }
        assertFailsWith<IllegalArgumentException> { cylinder(at(0.0, 0.0, 0.0), 1.0, Double.NaN) }
        assertFailsWith<IllegalArgumentException> { sphere(Location(null, 0.0, 0.0, 0.0), 1.0) }
        // A point in another world is outside the box even though its coordinates fit.
        assertFalse(cuboid(world, at(0.0, 0.0, 0.0), at(1.0, 1.0, 1.0)).contains(Location(other, 0.5, 0.5, 0.5)))
    }

    @Test
    fun `registry finds regions and fires enter and leave on move, teleport and quit`() {
        val plugin = server.plugin("Demo")
        val registry = plugin.regions()
        // regions() returns the same registry on every call for one plugin.
        assertSame(registry, plugin.regions())
        val alice = server.join("Alice")
        val log = mutableListOf<String>()
        val spawn = cuboid(world, at(-2.0, 60.0, -2.0), at(2.0, 70.0, 2.0))
        val first = sphere(at(0.0, 64.0, 0.0), 1.0)
        assertNull(registry.add("spawn", first))
        // add returns the region the name held before, or null when the name is new.
        assertSame(first, registry.add("spawn", spawn))
        assertNull(registry.add("far", cuboid(world, at(30.0, 60.0, 30.0), at(40.0, 70.0, 40.0))))
        assertFailsWith<IllegalArgumentException> { registry.onEnter("nowhere") {} }
        for (name in listOf("spawn", "far")) {
            registry.onEnter(name) { log += "enter $name ${it.name}" }
            registry.onLeave(name) { log += "leave $name ${it.name}" }
        }
        assertEquals(listOf(spawn), registry.at(at(1.0, 64.0, -1.0)))
        assertSame(spawn, registry["spawn"])

        alice.move(at(0.7, 64.0, 0.5)) // same block as spawn (0.5, 64, 0.5): no update
        assertEquals(emptyList(), log)
        // Moving into the next block fires enter for spawn; the move to 1.9 stays in that block
        // and adds nothing.
        alice.move(at(1.5, 64.0, 0.5))
        alice.move(at(1.9, 64.0, 0.5))
        alice.teleport(at(35.0, 64.0, 35.0))
        // On the teleport, entering far is logged before leaving spawn.
        assertEquals(listOf("enter spawn Alice", "enter far Alice", "leave spawn Alice"), log)
        server.quit(alice)
        // Quitting fires leave for the region the player was in.
        assertEquals("leave far Alice", log.last())

        assertSame(spawn, registry.remove("spawn"))
        assertNull(registry["spawn"])
        assertEquals(emptyList(), registry.at(at(0.0, 64.0, 0.0)))
        val bob = server.join("Bob")
        bob.move(at(1.5, 64.0, 0.5))
        // Once spawn is removed, Bob moving into its area logs nothing, so the log keeps its four
        // entries.
        assertEquals(4, log.size)
    }
}
