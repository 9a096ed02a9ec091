/*
 * Tests loot tables keyed by a context value: guaranteed, weighted and bonus items, context
 * filters on weighted entries and repeatability by seed. The tests also cover delivery into an
 * inventory, the weighted picker, and the definitions refused at build time.
 */
package com.welvorio.devcore.loot

import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import standin.StandInInventory

class LootTest {
    /**
     * Two rolls every time. Diamond is offered only for a context of 10 or more, and apples come
     * in stacks of 1 to 3. Two paper are always given, the emerald bonus always, the bow never.
     */
    private val table = lootTable<Int> {
        rolls = 2..2
        weight(1, { level -> level >= 10 }) { item(Material.DIAMOND) }
        weight(3) { item(Material.APPLE, 1..3) }
        guaranteed { item(ItemStack(Material.PAPER, 2)) }
        bonus(1.0) { item(Material.EMERALD) }
        bonus(0.0) { item(Material.BOW) }
    }

    @Test
    fun `roll gives guaranteed, weighted and bonus items, filtered by the context and repeatable by seed`() {
        val low = table.roll(Random(7), 1)
        // Guaranteed paper comes first, then the two weighted rolls, which at context 1 can only
        // be apples, then the emerald bonus.
        assertEquals(listOf(Material.PAPER, Material.APPLE, Material.APPLE, Material.EMERALD), low.map { it.type })
        assertEquals(2, low[0].amount)
        assertTrue(low.all { it.amount in 1..3 })
        // Across 50 seeds, context 1 never yields diamond, while context 10 yields it at least
        // once.
        assertFalse((1..50).flatMap { table.roll(Random(it), 1) }.any { it.type == Material.DIAMOND })
        assertTrue((1..50).flatMap { table.roll(Random(it), 10) }.any { it.type == Material.DIAMOND })
        // The same seed and context give equal results.
        assertEquals(table.roll(Random(42), 20), table.roll(Random(42), 20))
        // No entry passes the context: only guaranteed and bonus items.
        val none = lootTable<Int> { weight(1, { false }) { item(Material.DIAMOND) }; guaranteed { item(Material.PAPER) } }
        assertEquals(listOf(Material.PAPER), none.roll(Random(1), 0).map { it.type })
    }

    @Test
    fun `rollTo reports what did not fit`() {
        val inventory = StandInInventory(1)
        val delivery = lootTable<Unit> {
            guaranteed { item(Material.DIAMOND_SWORD) }
            guaranteed { item(Material.BOW) }
        }.rollTo(inventory)
        // The one slot takes the sword and the bow comes back as a leftover, while both count as
        // rolled.
        assertEquals(Material.DIAMOND_SWORD, inventory.getItem(0).type)
        assertEquals(listOf(Material.BOW), delivery.leftovers.map { it.type })
        assertEquals(2, delivery.rolled.size)
        assertFalse(delivery.allFit)
    }

    @Test
    fun `weighted pick walks the weights`() {
        // nextInt returns cursor, so the test sets where the pick lands; nextBits must be
        // overridden for Random.
        val fixed = object : Random() {
            var cursor = 0
            override fun nextBits(bitCount: Int) = 0
            override fun nextInt(until: Int) = cursor
        }
        val table = weighted("a" to 3, "b" to 1)
        // Weights 3 and 1 make 4 positions: cursor 2 lands in a's first three, and cursor 3 in b's
        // last one.
        assertEquals("a", table.pick(fixed.apply { cursor = 2 }))
        assertEquals("b", table.pick(fixed.apply { cursor = 3 }))
    }

    @Test
    fun `invalid definitions fail when built`() {
        // Refused: a roll range that can be 0, a weight of 0, a bonus chance above 1, AIR, an
        // amount range from 0, and an empty guaranteed entry.
        assertFailsWith<IllegalArgumentException> { lootTable<Unit> { rolls = 0..1 } }
        assertFailsWith<IllegalArgumentException> { lootTable<Unit> { weight(0) { item(Material.APPLE) } } }
        assertFailsWith<IllegalArgumentException> { lootTable<Unit> { bonus(1.5) { item(Material.APPLE) } } }
        assertFailsWith<IllegalArgumentException> { lootTable<Unit> { guaranteed { item(Material.AIR) } } }
        assertFailsWith<IllegalArgumentException> { lootTable<Unit> { guaranteed { item(Material.APPLE, 0..2) } } }
        assertFailsWith<IllegalArgumentException> { lootTable<Unit> { guaranteed { } } }
        // Two items in one entry fail with IllegalStateException, not IllegalArgumentException.
        assertFailsWith<IllegalStateException> {
            lootTable<Unit> { guaranteed { item(Material.APPLE); item(Material.PAPER) } }
        }
        // weighted() refuses no entries, a negative weight, and weights whose sum exceeds
        // Int.MAX_VALUE.
        assertFailsWith<IllegalArgumentException> { weighted<String>() }
        assertFailsWith<IllegalArgumentException> { weighted("a" to -1) }
        assertFailsWith<IllegalArgumentException> { weighted("a" to Int.MAX_VALUE, "b" to Int.MAX_VALUE) }
    }
}
