import com.welvorio.devcore.effect.Effect
import com.welvorio.devcore.teleport.CancelReason
import com.welvorio.devcore.teleport.TeleportWarmupBuilder
import com.welvorio.devcore.teleport.WarmupStatus
import com.welvorio.devcore.teleport.findSafe
import com.welvorio.devcore.teleport.isSafeTeleportDestination
import com.welvorio.devcore.teleport.teleportSafely
import com.welvorio.devcore.teleport.teleportWithWarmup
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.event.entity.EntityDamageEvent
import standin.StandInServer

class TeleportTest {
    private val server = StandInServer()
    private val world = server.getWorld("world")!!
    private val plugin = server.plugin("Warp")
    private val alice = server.join("Alice")

    @AfterTest
    fun close() = server.close()

    private fun at(x: Double, y: Double, z: Double) = Location(world, x, y, z)

    /**
     * Fires fall damage at Alice, which only warmups built with cancelOnDamage react to.
     */
    private fun hurt() = server.pluginManager.callEvent(EntityDamageEvent(alice, EntityDamageEvent.DamageCause.FALL, 1.0))

    /**
     * Stone by default, so a bare call lays a solid, harmless floor.
     */
    private fun set(x: Int, y: Int, z: Int, type: Material = Material.STONE) = world.getBlockAt(x, y, z).setType(type)

    @Test
    fun `safe destinations need a solid harmless floor and free room for feet and head`() {
        set(0, 63, 0)
        // Stone at y 63 with feet at 64 passes; one block higher the floor at 64 is air.
        assertTrue(at(0.5, 64.0, 0.5).isSafeTeleportDestination())
        assertFalse(at(0.5, 65.0, 0.5).isSafeTeleportDestination())
        set(0, 65, 0, Material.WATER)
        // Water at 65 fills the head space, so the same spot now fails.
        assertFalse(at(0.5, 64.0, 0.5).isSafeTeleportDestination())
        set(1, 63, 0, Material.MAGMA_BLOCK)
        // A harmful floor fails even with free room above it, as does fire in the feet space
        // below.
        assertFalse(at(1.5, 64.0, 0.5).isSafeTeleportDestination())
        set(2, 63, 0)
        set(2, 64, 0, Material.FIRE)
        assertFalse(at(2.5, 64.0, 0.5).isSafeTeleportDestination())
        // A location with no world is never safe.
        assertFalse(Location(null, 0.0, 64.0, 0.0).isSafeTeleportDestination())
    }

    @Test
    fun `findSafe searches ring by ring, nearer heights first, inside the world height`() {
        set(1, 63, 0)
        set(0, 69, 0)
        // By default the start column's floor at 69 wins over the ring-1 floor at x 1, and x 0.3,
        // z 0.7 is centred to 0.5.
        assertEquals(at(0.5, 70.0, 0.5), at(0.3, 64.0, 0.7).findSafe())
        // With verticalRadius 5 the search stops at y 69, so the ring-1 spot at y 64 is found.
        assertEquals(at(1.5, 64.0, 0.5), at(0.3, 64.0, 0.7).findSafe(verticalRadius = 5))
        assertNull(at(0.3, 64.0, 0.7).findSafe(radius = 0, verticalRadius = 5))
        set(10, 61, 10)
        set(10, 65, 10)
        // Feet at 62 and 66 are both 2 from y 64; the lower one wins the tie.
        assertEquals(at(10.5, 62.0, 10.5), at(10.0, 64.0, 10.0).findSafe(radius = 0, verticalRadius = 2))
        set(20, -65, 20)
        assertTrue(at(20.0, -64.0, 20.0).isSafeTeleportDestination())
        assertNull(at(20.0, -64.0, 20.0).findSafe(radius = 0, verticalRadius = 0))
        assertFailsWith<IllegalArgumentException> { at(0.0, 64.0, 0.0).findSafe(radius = -1) }
    }

    @Test
    fun `teleportSafely loads the chunks, then teleports or completes false`() {
        set(40, 63, 40)
        // The floor at x 40, z 40 lies in ring 1 around x 39, z 39.
        val moved = alice.teleportSafely(at(39.0, 64.0, 39.0), radius = 1)
        // Nothing completes until a tick loads the chunks.
        assertFalse(moved.isDone)
        server.tick(1)
        assertTrue(moved.join())
        assertEquals(at(40.5, 64.0, 40.5), alice.location)
        // No floor exists near x 100, z 100, so the future completes false and Alice stays put.
        val refused = alice.teleportSafely(at(100.0, 64.0, 100.0))
        server.tick(1)
        assertFalse(refused.join())
        assertEquals(at(40.5, 64.0, 40.5), alice.location)
        // A target with no world completes false without a tick.
        assertFalse(alice.teleportSafely(Location(null, 0.0, 0.0, 0.0)).join())
    }

    @Test
    fun `warmup counts down, teleports safely and plays the effect, then the cooldown refuses`() {
        set(20, 63, 20)
        val ticks = mutableListOf<Duration>()
        val played = mutableListOf<Pair<Location, Collection<*>?>>()
        val cancels = mutableListOf<CancelReason>()
        // Kept as a lambda so the same warmup can start again inside the cooldown.
        val warmup = {
            alice.teleportWithWarmup(plugin, at(20.5, 64.0, 20.5), 120.milliseconds) {
                cancelOnMove()
                cancelOnDamage()
                onTick { ticks += it }
                onCancel { cancels += it }
                effect = Effect { location, audience, _ -> played += location to audience }
                cooldown = 10.seconds
            }
        }
        val handle = warmup()
        alice.move(at(0.8, 64.0, 0.5)) // within the tolerance of 0.5
        server.tick(3)
        // The time left drops in 50 ms steps, and the warmup completes on the third tick.
        assertEquals(listOf(100.milliseconds, 50.milliseconds, 0.milliseconds), ticks)
        assertEquals(WarmupStatus.COMPLETED, handle.status)
        server.tick(1) // the chunks around the target load
        assertEquals(at(20.5, 64.0, 20.5), alice.location)
        // The effect plays once, at the arrival spot, with Alice as its only audience.
        assertEquals<List<Any>>(listOf(alice.location to listOf(alice)), played)
        assertFalse(handle.cancel(CancelReason.MOVED))
        assertNull(handle.cancelReason)

        // A restart within the 10 s cooldown is cancelled at once with COOLDOWN, and onCancel
        // hears of it.
        val refused = warmup()
        assertEquals(WarmupStatus.CANCELLED, refused.status)
        assertEquals(CancelReason.COOLDOWN, refused.cancelReason)
        assertEquals(listOf(CancelReason.COOLDOWN), cancels)
    }

    @Test
    fun `warmup cancels on move, damage, quit, cancel and a failed teleport`() {
        val reasons = mutableListOf<CancelReason>()
        var ticked = 0
        // Every warmup here aims at x 0.5, z 0.5 for 1 s, with no floor built there; build adds
        // the cancel rules.
        fun start(build: TeleportWarmupBuilder.() -> Unit = {}) =
            alice.teleportWithWarmup(plugin, at(0.5, 64.0, 0.5), 1.seconds) {
                onTick { ticked++ }
                onCancel { reasons += it }
                build()
            }
        val plain = start()
        // Without cancelOnMove or cancelOnDamage, moving and damage leave the warmup active.
        alice.move(at(5.0, 64.0, 5.0))
        hurt()
        assertEquals(WarmupStatus.ACTIVE, plain.status)
        assertTrue(plain.cancel(CancelReason.QUIT))
        // A second cancel returns false, and the first reason, QUIT, is kept.
        assertFalse(plain.cancel(CancelReason.MOVED))

        val moved = start { cancelOnMove(1.0) }
        // A move of 1.5 along x exceeds the tolerance of 1.0.
        alice.move(at(6.5, 64.0, 5.0))
        val damaged = start { cancelOnDamage() }
        hurt()
        val quit = start()
        server.quit(alice)
        // ticked stays 0, since all four warmups were cancelled before any tick.
        server.tick(40)
        assertEquals(0, ticked)
        assertEquals(listOf(CancelReason.QUIT, CancelReason.MOVED, CancelReason.DAMAGED, CancelReason.QUIT), reasons)
        assertEquals(listOf(CancelReason.QUIT, CancelReason.MOVED, CancelReason.DAMAGED, CancelReason.QUIT), listOf(plain, moved, damaged, quit).map { it.cancelReason })

        val bob = server.join("Bob")
        val failed = bob.teleportWithWarmup(plugin, at(0.5, 64.0, 0.5), 50.milliseconds) { onCancel { reasons += it } }
        // The warmup ends within these ticks, and with no floor at the target the teleport fails.
        server.tick(2)
        assertEquals(WarmupStatus.CANCELLED, failed.status)
        assertEquals(CancelReason.NO_SAFE_LOCATION, failed.cancelReason)
        assertEquals(CancelReason.NO_SAFE_LOCATION, reasons.last())
        // A zero warmup and a negative cooldown are both rejected.
        assertFailsWith<IllegalArgumentException> { bob.teleportWithWarmup(plugin, at(0.5, 64.0, 0.5), Duration.ZERO) }
        assertFailsWith<IllegalArgumentException> { bob.teleportWithWarmup(plugin, at(0.5, 64.0, 0.5), 1.seconds) { cooldown = (-1).seconds } }
    }
}
