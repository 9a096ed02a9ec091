/*
 * Exercises the sidebar, boss bar and team builders on a test server and reads the results back
 * from each player's scoreboard and boss bars. Each test joins players, builds a handle whose
 * renderers read captured local variables, changes those variables, then calls update or advances
 * ticks and checks what each viewer sees. sidebarOf flattens a player's sidebar objective into the
 * title followed by the rows from the highest score down, so a whole sidebar compares as one list.
 * Destroyed handles are also checked to leave ScoreboardApi.handles.
 */
package com.welvorio.devcore.scoreboard.api

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotSame
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.Component.text
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.scoreboard.DisplaySlot
import standin.StandInServer

class ScoreboardTest {
  /**
   * Built per test instance and closed after each test, so every test joins its players on a fresh
   * server.
   */
  private val server = StandInServer()
  /**
   * Read after the server above exists, since Bukkit's static calls go to the running server;
   * tests compare against it by identity to see a player returned to the shared board.
   */
  private val main = Bukkit.getScoreboardManager().mainScoreboard

  @AfterTest fun close() = server.close()

  /** The viewer's sidebar: the title, then the rows from the top. */
  private fun sidebarOf(player: Player): List<Component> {
    // A player with no sidebar objective yields an empty list rather than failing.
    val objective = player.scoreboard.getObjective(DisplaySlot.SIDEBAR) ?: return emptyList()
    // Every entry on the board is scored on the objective and sorted highest first, so a row
    // scored 2 comes before one scored 1, matching top-to-bottom order.
    val rows = player.scoreboard.entries.map(objective::getScore).sortedByDescending { it.score }
    // Each row must carry a custom name; a row without one fails the test with a
    // NullPointerException.
    return listOf(objective.displayName()) + rows.map { it.customName()!! }
  }

  @Test fun `plugin sidebar renders per viewer, refreshes on the timer, hides and destroys`() {
    val alice = server.join("Alice")
    val bob = server.join("Bob")
    var n = 0
    // With a plugin the sidebar refreshes itself, and the line lambdas capture n, so each render
    // reads its current value.
    val handle = server.plugin("Demo").sidebar(text("Stats")) {
      line { text(it.name) }
      line { text("n$n") }
    }
    handle.show(alice)
    handle.show(bob)
    assertEquals(listOf(text("Stats"), text("Alice"), text("n0")), sidebarOf(alice))
    assertEquals(listOf(text("Stats"), text("Bob"), text("n0")), sidebarOf(bob))
    n = 1
    // Twenty ticks are enough for the timer to re-render, turning Bob's second row from n0 to n1
    // with no update call.
    server.tick(20)
    assertEquals(text("n1"), sidebarOf(bob)[2])
    handle.hide(bob)
    // Hiding puts the viewer back on the main board, while the handle stays registered until
    // destroy.
    assertSame(main, bob.scoreboard)
    assertTrue(handle in ScoreboardApi.handles)
    handle.destroy()
    assertSame(main, alice.scoreboard)
    assertFalse(handle in ScoreboardApi.handles)
    // Ticks after destroy must not put Alice back on a sidebar board.
    server.tick(40)
    assertSame(main, alice.scoreboard)
  }

  @Test fun `each boss bar viewer sees their own title and progress`() {
    val alice = server.join("Alice")
    val bob = server.join("Bob")
    val hp = mutableMapOf("Alice" to 0.9f, "Bob" to 0.2f)
    val handle = bossBar {
      playerTitle { text("HP of ${it.name}") }
      progress { hp.getValue(it.name) }
      color(BossBar.Color.RED)
    }
    handle.show(alice)
    handle.show(bob)
    hp["Alice"] = 0.5f
    // Built without a plugin, the bar has no timer, so Alice's 0.5 shows only after update, while
    // Bob's value stays 0.2.
    handle.update()
    for ((player, value) in listOf(alice to 0.5f, bob to 0.2f)) {
      // single() also checks that each viewer got exactly one bar.
      val bar = player.bossBars.single()
      assertEquals(text("HP of ${player.name}"), bar.name())
      assertEquals(value, bar.progress())
      assertEquals(BossBar.Color.RED, bar.color())
    }
  }

  @Test fun `auto refreshed boss bar follows its condition on ticks alone and is destroyed`() {
    val alice = server.join("Alice")
    val bob = server.join("Bob")
    var shownTo = "Alice"
    var progress = 0.5f
    val handle = bossBar(server.plugin("Demo"), text("Arena")) {
      progress { progress }
      visibleWhen { it.name == shownTo }
    }
    // No show call is made: with a plugin, one tick lets the condition add the bar for Alice only.
    server.tick(1)
    assertEquals(text("Arena"), alice.bossBars.single().name())
    assertTrue(bob.bossBars.isEmpty())
    shownTo = "Bob"
    progress = 0.25f
    server.tick(20)
    assertTrue(alice.bossBars.isEmpty())
    assertEquals(0.25f, bob.bossBars.single().progress())
    handle.destroy()
    // Making the condition true for Alice again shows that the destroyed handle no longer reacts
    // to ticks.
    shownTo = "Alice"
    server.tick(40)
    assertTrue(alice.bossBars.isEmpty() && bob.bossBars.isEmpty())
    assertFalse(handle in ScoreboardApi.handles)
  }

  @Test fun `team moves the player onto their own scoreboard and reuses it`() {
    val alice = server.join("Alice")
    var runs = 0
    // The block runs on each call, and the team is made on a board of Alice's own, not on the main
    // one.
    alice.team("red") { runs++ }
    val board = alice.scoreboard
    assertNotSame(main, board)
    assertNull(main.getTeam("red"))
    alice.team("red") { runs++ }
    // A second call reuses that board instead of making another.
    assertSame(board, alice.scoreboard)
    assertEquals(2, runs)
    assertEquals(setOf("Alice"), board.getTeam("red")!!.entries)
  }
}
