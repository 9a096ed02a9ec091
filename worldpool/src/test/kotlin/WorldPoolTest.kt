/*
 * Tests worldPool, which copies a template folder into fresh worlds under the server's world
 * container and removes them again. Every test reuses a template written into the plugin data
 * folder. It holds files the copy must keep and files it must skip, plus the main world's spawn as
 * the place players are moved to. Acquire, release and close return CompletableFuture, so await
 * ticks the server between polls until each finishes.
 */
import com.welvorio.devcore.worldpool.worldPool
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlin.test.fail
import org.bukkit.Bukkit
import org.bukkit.Location
import standin.StandInServer

class WorldPoolTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Arena")
    /**
     * The destination for players still inside a world when it is released or the pool is closed.
     */
    private val fallback = server.getWorld("world")!!.spawnLocation
    private val template = File(plugin.dataFolder, "template").apply {
        // session.lock and both uid.dat files must be left out of each copy, and the top-level
        // uid.dat must still exist after release.
        for (name in listOf("level.dat", "region/r.0.0.mca", "session.lock", "uid.dat", "data/uid.dat")) {
            File(this, name).apply { parentFile.mkdirs() }.writeText(name)
        }
    }

    @AfterTest
    fun close() = server.close()

    /**
     * Polls up to 500 rounds, advancing one server tick and sleeping 5 ms each round. This lets
     * both main-thread steps and background steps finish.
     */
    private fun <T> CompletableFuture<T>.await(): T {
        repeat(500) {
            if (isDone) return join()
            server.tick(1)
            Thread.sleep(5)
        }
        fail("Future did not complete")
    }

    @Test
    fun `acquire copies and loads the template, release moves players out and deletes the copy`() {
        val pool = plugin.worldPool(template)
        val instance = pool.acquire().await()
        val world = instance.world
        val folder = File(server.worldContainer, world.name)
        assertSame(world, Bukkit.getWorld(world.name))
        // invariantSeparatorsPath uses / on every platform, so the set compares equal on any OS.
        val copied = folder.walk().filter { it.isFile }.map { it.relativeTo(folder).invariantSeparatorsPath }.toSet()
        assertEquals(setOf("level.dat", "region/r.0.0.mca"), copied)

        val alice = server.join("Alice")
        alice.teleport(Location(world, 1.0, 64.0, 1.0))
        // A fallback location inside the world being released is refused.
        assertFailsWith<IllegalArgumentException> { instance.release(world.spawnLocation) }
        // close with no location fails while an instance is still acquired.
        assertFailsWith<IllegalStateException> { pool.close() }
        instance.release(fallback).await()
        assertEquals(fallback, alice.location)
        assertNull(Bukkit.getWorld(world.name))
        assertFalse(folder.exists())
        // Deleting the copy leaves the template's own files in place.
        assertTrue(template.resolve("uid.dat").exists())
    }

    @Test
    fun `close releases every instance and refuses further acquires`() {
        val pool = plugin.worldPool(template)
        val worlds = List(2) { pool.acquire().await().world }
        pool.close(fallback).await()
        // Only the main world remains loaded.
        assertEquals(listOf("world"), server.worlds.map { it.name })
        assertTrue(worlds.none { File(server.worldContainer, it.name).exists() })
        assertFailsWith<IllegalStateException> { pool.acquire() }
    }

    @Test
    fun `a root other than the world container and a missing template are refused`() {
        // A root other than the server's world container is rejected, and so is a template folder
        // that does not exist.
        assertFailsWith<IllegalArgumentException> { plugin.worldPool(template, plugin.dataFolder) }
        assertFailsWith<IllegalArgumentException> { plugin.worldPool(File(plugin.dataFolder, "missing")) }
    }
}
