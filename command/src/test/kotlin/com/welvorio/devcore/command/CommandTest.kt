/*
 * Registers command trees through the plugin.command DSL on a test server and dispatches text as a
 * player. The tests check that the right executes block runs and that the argument helpers return
 * resolved players, entities, locations and worlds. Each executes block writes what it saw into a
 * list or map that the assertions then read.
 */
package com.welvorio.devcore.command

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import io.papermc.paper.command.brigadier.argument.ArgumentTypes
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.bukkit.Location
import org.bukkit.entity.Mob
import standin.StandInServer

class CommandTest {
    private val server = StandInServer()
    private val plugin = server.plugin("Demo")

    @AfterTest fun close() = server.close()

    @Test fun `command registers a tree under the plugin name and runs with the context`() {
        val seen = mutableListOf<String>()
        // With no name given, the tree is registered under the plugin's name in lower case, so
        // Demo is called as demo.
        plugin.command {
            executes { seen += "root by ${source.sender.name}" }
            literal("give") {
                argument("item", StringArgumentType.word()) {
                    argument("amount", IntegerArgumentType.integer()) {
                        // getArg reads a parsed argument by its node name, as the asked type.
                        executes { seen += "${getArg<String>("item")} x${getArg<Int>("amount")}" }
                    }
                }
            }
        }
        val alice = server.join("Alice")
        // dispatchCommand returns true both for the bare root and for the nested give path.
        assertTrue(server.dispatchCommand(alice, "demo"))
        assertTrue(server.dispatchCommand(alice, "demo give apple 3"))
        assertEquals(listOf("root by Alice", "apple x3"), seen)
    }

    @Test fun `argument helpers resolve players, entities, positions and worlds`() {
        val seen = mutableMapOf<String, Any?>()
        plugin.command("probe") {
            literal("player") { argument("p", ArgumentTypes.player()) { executes { seen["player"] = getPlayer("p") } } }
            literal("players") { argument("p", ArgumentTypes.players()) { executes { seen["players"] = getPlayers("p") } } }
            literal("entity") { argument("e", ArgumentTypes.entity()) { executes { seen["entity"] = getEntity("e") } } }
            literal("entities") { argument("e", ArgumentTypes.entities()) { executes { seen["entities"] = getEntities("e") } } }
            literal("at") {
                argument("block", ArgumentTypes.blockPosition()) {
                    argument("fine", ArgumentTypes.finePosition()) {
                        executes { seen["block"] = getLocation("block"); seen["fine"] = getFineLocation("fine") }
                    }
                }
            }
            literal("world") { argument("w", ArgumentTypes.world()) { executes { seen["world"] = getWorld("w") } } }
            literal("wrong") { executes { getArg<String>("missing") } }
        }
        val alice = server.join("Alice")
        val bob = server.join("Bob")
        val world = alice.world
        // A mob is spawned so that @e matches more than the two players.
        val mob = world.spawn(Location(world, 5.0, 64.0, 5.0), Mob::class.java, null)

        server.dispatchCommand(alice, "probe player bob")
        assertSame(bob, seen["player"])
        // An unknown player name resolves to null instead of failing the command.
        server.dispatchCommand(alice, "probe player Carol")
        assertNull(seen["player"])
        server.dispatchCommand(alice, "probe players @a")
        // @a lists the players in the order they joined.
        assertEquals(listOf(alice, bob), seen["players"])
        server.dispatchCommand(alice, "probe entity @s")
        assertSame(alice, seen["entity"])
        server.dispatchCommand(alice, "probe entities @e")
        assertEquals(setOf(alice, bob, mob), (seen["entities"] as List<*>).toSet())
        // Block positions keep whole coordinates while fine positions keep the decimals, both in
        // Alice's world.
        server.dispatchCommand(alice, "probe at 1 64 -2 1.5 64 -2.25")
        assertEquals(Location(world, 1.0, 64.0, -2.0), seen["block"])
        assertEquals(Location(world, 1.5, 64.0, -2.25), seen["fine"])
        server.dispatchCommand(alice, "probe world world")
        assertSame(world, seen["world"])
        // Asking getArg for an argument the node doesn't have throws IllegalArgumentException out
        // of the dispatch.
        assertFailsWith<IllegalArgumentException> { server.dispatchCommand(alice, "probe wrong") }
    }
}
