/*
 * Tests Ranking's competition ranking over a score map. Also tests the plugin ranking handle,
 * which rebuilds the ranking from a supplier on an async timer, can be refreshed by hand, and
 * stops updating once closed.
 */
package com.welvorio.devcore.ranking

import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import standin.StandInServer

class RankingTest {
    @Test
    fun `ties share a rank and the next rank skips`() {
        val ranking = Ranking<String>()
        ranking.update(mapOf("d" to 1L, "c" to 5L, "b" to 9L, "a" to 5L))
        // Scores sort from high to low. a and c tie at 5 and both take rank 2, listed a before c,
        // so d's rank is 4, not 3.
        assertEquals(listOf(1 to "b", 2 to "a", 2 to "c", 4 to "d"), ranking.all().map { it.rank to it.id })
        // top(2) cuts by position, not by rank, so only one of the tied pair appears.
        assertEquals(listOf("b", "a"), ranking.top(2).map { it.id })
        assertEquals(RankedEntry(4, "d", 1L), ranking.rankOf("d"))
        assertNull(ranking.rankOf("x"))
        assertFailsWith<IllegalArgumentException> { ranking.top(-1) }
    }

    @Test
    fun `plugin ranking refreshes on the async timer until closed`() {
        val server = StandInServer()
        val plugin = server.plugin("Ranks")
        val score = AtomicLong(1)
        var onMain = true
        val handle = plugin.ranking<String>(100.milliseconds) {
            // The supplier records whether it ran on the primary thread, so the test can check
            // that it ran off it.
            onMain = server.isPrimaryThread
            mapOf("alice" to score.get())
        }
        server.tick(1)
        assertEquals(1L, handle.ranking.rankOf("alice")!!.score)
        assertFalse(onMain)
        score.set(2)
        server.tick(1)
        // 100 ms is two 50 ms ticks, so the tick after the change still shows the old score and
        // the next refresh shows 2.
        assertEquals(1L, handle.ranking.rankOf("alice")!!.score)
        server.tick(1)
        assertEquals(2L, handle.ranking.rankOf("alice")!!.score)

        // refreshNow replaces the whole ranking with the given map at once, so alice is gone.
        handle.refreshNow(mapOf("bob" to 7L))
        assertEquals(listOf("bob"), handle.ranking.all().map { it.id })
        handle.close()
        server.tick(4)
        // Four ticks after close still leave the refreshNow data, so the timer no longer replaces
        // it.
        assertEquals(listOf("bob"), handle.ranking.all().map { it.id })
        // A zero interval is refused.
        assertFailsWith<IllegalArgumentException> { plugin.ranking<String>(Duration.ZERO) { emptyMap() } }
        server.close()
    }
}
