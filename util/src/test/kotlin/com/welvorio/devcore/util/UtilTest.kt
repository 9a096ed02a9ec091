/*
 * Exercises the util module against a server made with each test instance and closed after each
 * test. It covers the item builders, version parsing, version-keyed class loading, radius
 * filtering and messaging of entities, and tweens. Each test builds its inputs and runs the code,
 * then asserts on the resulting item meta, values or received messages. Most tests end with the
 * inputs the code must reject.
 */
package com.welvorio.devcore.util

import com.welvorio.devcore.util.animation.Easing
import com.welvorio.devcore.util.animation.tween
import io.papermc.paper.datacomponent.DataComponentTypes
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.milliseconds
import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.attribute.Attribute
import org.bukkit.attribute.AttributeModifier
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Entity
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.meta.Damageable
import standin.StandInServer

/**
 * The two classes below differ only in what hello returns, so a test can tell which class
 * versioned loaded.
 */
interface Greeter { fun hello(): String }
class OldGreeter : Greeter { override fun hello() = "old" }
class NewGreeter : Greeter { override fun hello() = "new" }

class UtilTest {
  private val server = StandInServer()

  @AfterTest fun close() = server.close()

  @Test fun `item stack builder applies every setting to the built item`() {
    val key = NamespacedKey("test", "dmg")
    val item = ItemStackBuilder(Material.DIAMOND_SWORD).apply {
      displayName = Component.text("Blade")
      lore(Component.text("a"), Component.text("b"))
      customModelData = 7
      // Level 9 is above the normal Sharpness maximum, and the assertion expects it stored exactly
      // as given.
      enchants(Enchantment.SHARPNESS to 9)
      attribute(Attribute.ATTACK_DAMAGE, AttributeModifier(key, 3.0, AttributeModifier.Operation.ADD_NUMBER))
      // The assertion below expects hideAll to add exactly HIDE_ENCHANTS and HIDE_ATTRIBUTES, not
      // every ItemFlag.
      hideAll()
    }.build()
    val meta = item.itemMeta!!
    assertEquals(Component.text("Blade"), meta.displayName())
    assertEquals(listOf(Component.text("a"), Component.text("b")), meta.lore())
    assertEquals(7, meta.customModelData)
    assertEquals(9, meta.getEnchantLevel(Enchantment.SHARPNESS))
    // single() also proves that exactly one ATTACK_DAMAGE modifier was added.
    assertEquals(3.0, meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE).single().amount)
    assertEquals(setOf(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES), meta.itemFlags)
    // Null clears the model data again.
    val cleared = ItemStackBuilder(item).apply { customModelData = null }.build()
    // Reading through a fresh builder over the built item shows that the null reached the item
    // meta and not only the builder.
    assertEquals(null, ItemStackBuilder(cleared).customModelData)
    // Building from AIR fails here with IllegalStateException, while ItemEditorImpl below rejects
    // AIR with IllegalArgumentException.
    assertFailsWith<IllegalStateException> { ItemStackBuilder(Material.AIR) }
  }

  @Test fun `item editor builds name, lore, durability and data components`() {
    val item = ItemEditorImpl(Material.DIAMOND_SWORD).apply {
      displayName(Component.text("Edited"))
      lore(listOf(Component.text("line")))
      durability = 12
      // Inside the nested block, each data call sets one data component on the item.
      data { data(DataComponentTypes.MAX_STACK_SIZE, 16) }
    }.build()
    assertEquals(Component.text("Edited"), item.itemMeta!!.displayName())
    // durability is stored as the Damageable damage, so 12 reads back as damage 12.
    assertEquals(12, (item.itemMeta as Damageable).damage)
    assertEquals(16, item.getData(DataComponentTypes.MAX_STACK_SIZE))
    assertFailsWith<IllegalArgumentException> { ItemEditorImpl(Material.AIR) }
  }

  @Test fun `minecraft versions parse, compare and read the server`() {
    // current() reads the running server's version, which is 1.21.4 on this server.
    assertEquals(MinecraftVersion(1, 21, 4), MinecraftVersion.current())
    // A missing patch part counts as 0.
    assertEquals(MinecraftVersion.parse("1.21"), MinecraftVersion.parse("1.21.0"))
    // A non-numeric patch part also becomes 0, and toString prints all three parts.
    assertEquals("1.20.0", MinecraftVersion.parse("1.20.x").toString())
    // Parts compare in order, so minor 21 < 22 decides before patch 8 is considered.
    assertTrue(MinecraftVersion.parse("1.21.8") < MinecraftVersion.parse("1.22"))
    // A single part is too few, and a non-numeric major part is rejected, unlike a non-numeric
    // patch part.
    assertFailsWith<IllegalArgumentException> { MinecraftVersion.parse("1") }
    assertFailsWith<IllegalArgumentException> { MinecraftVersion.parse("x.21") }
  }

  @Test fun `versioned loads the class for the running version and refuses past the bound`() {
    // load picks the entry with the highest since version that is not above the version asked for.
    val impls = versioned<Greeter>("greeting") {
      since("1.20", NewGreeter::class.java.name)
      since("1.18", OldGreeter::class.java.name)
    }
    // 1.21.4 is at least 1.20, so NewGreeter is chosen.
    assertEquals("new", impls.load().hello())
    // 1.19.2 is below 1.20 but at least 1.18, so OldGreeter is chosen.
    assertEquals("old", impls.load(MinecraftVersion.parse("1.19.2")).hello())
    assertFailsWith<IllegalStateException> { impls.load(MinecraftVersion.parse("1.17")) }
    // The running 1.21.4 is not before 1.21, so load() now fails even though an entry matches.
    impls.supportedBefore("1.21")
    assertFailsWith<IllegalStateException> { impls.load() }
    // A class name that cannot be found fails when load is called, not when it is declared.
    val missing = versioned<Greeter>("missing") { since("1.0", "no.such.Greeter") }
    assertFailsWith<IllegalStateException> { missing.load() }
  }

  @Test fun `rangeOf keeps entities within the radius and send reaches each one`() {
    val alice = server.join("Alice")
    val bob = server.join("Bob")
    // An offset of 3 and 4 puts Bob exactly 5.0 blocks from Alice.
    bob.teleport(alice.location.add(3.0, 0.0, 4.0))
    val players: List<Entity> = listOf(alice, bob)
    // 4.9 drops Bob and 5.0 keeps him, so the radius is inclusive; Alice stays in the result at
    // distance 0.
    assertEquals(listOf<Entity>(alice), players.rangeOf(4.9, alice))
    assertEquals(players, players.rangeOf(5.0, alice))
    assertEquals(listOf<Entity>(alice), alice.rangeOf(1.0).toList())
    players.send("hi")
    players.send(Component.text("there"))
    // The String is delivered as Component.text, and messages arrive in send order.
    assertEquals(listOf(Component.text("hi"), Component.text("there")), bob.messages)
  }

  @Test fun `tweens ease between values and run on the scheduler until the last frame`() {
    val t = tween(0.0, 100.0, 4, Easing.IN_CUBIC)
    // IN_CUBIC cubes progress: frame 1 of 4 is 0.25³·100 = 1.5625. Count 4 yields five frames
    // because both ends are included.
    assertEquals(listOf(0.0, 1.5625, 12.5, 42.1875, 100.0), t.frames().toList())
    // Indices past the last frame clamp to the end value.
    assertEquals(100.0, t.valueAt(99))
    assertEquals(0.5, Easing.IN_OUT_CUBIC(0.5))
    // 120 ms is 2.4 ticks of 50 ms, which comes out as 2 frames.
    assertEquals(2, tween(0.0, 1.0, 120.milliseconds).frameCount)
    assertFailsWith<IllegalArgumentException> { tween(0.0, 1.0, 0.milliseconds) }
    assertFailsWith<IllegalArgumentException> { tween(0.0, 1.0, 0) }

    val seen = mutableListOf<Double>()
    // Ten ticks cover all three frames; after the last frame the task is expected to cancel
    // itself.
    val task = tween(0.0, 10.0, 2).start(server.plugin("Demo")) { seen += it }
    server.tick(10)
    assertEquals(listOf(0.0, 5.0, 10.0), seen)
    assertTrue(task.isCancelled)
  }
}
