/*
 * Exercises the entity helpers against a test server: per-entity event hooks, delayed removal and
 * periodic ticks, mob goals, potion effects and their shortcuts, equipment, metadata, persistent
 * data, titles and the entity stack builder. Each test spawns fresh mobs in the world named
 * "world" and drives time with server.tick. The server is closed after every test, so no listener
 * or task carries into the next one.
 */
package com.welvorio.devcore.entity

import com.welvorio.devcore.scheduler.ticks
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.EntityType
import org.bukkit.entity.LivingEntity
import org.bukkit.entity.Mob
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityDamageEvent.DamageCause
import org.bukkit.event.entity.EntityDeathEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffectType
import standin.StandInEntity
import standin.StandInServer

class EntityTest {
  private val server = StandInServer()
  private val plugin = server.plugin("Demo")
  private val world = server.getWorld("world")!!
  /**
   * Spawns a new Mob at the spawn location on each call, so two calls give two distinct entities.
   */
  private fun mob() = world.spawn(world.spawnLocation, Mob::class.java, null)

  @AfterTest fun close() = server.close()

  /**
   * Fires a damage event with target as the damaged entity and by as the damager. Leaving by out
   * makes the target damage itself, which counts for both the damage hook and the damager-keyed
   * hook.
   */
  private fun damage(target: Mob, by: Mob = target) =
    server.pluginManager.callEvent(EntityDamageByEntityEvent(by, target, DamageCause.ENTITY_ATTACK, 1.0))

  /**
   * Trace: other hurting itself adds nothing. The zombie hurting itself adds "damage" then
   * "attack". The zombie hurting other adds only "attack", since the onEvent hook keys on the
   * damager. Other's death adds nothing, and the zombie's death adds "death".
   */
  @Test fun `event hooks handle this entity's events until it is no longer valid`() {
    val (zombie, other) = mob() to mob()
    val seen = mutableListOf<String>()
    zombie.onDamage(plugin) { seen += "damage" }
    zombie.onEvent<EntityDamageByEntityEvent>(plugin, { it.damager }) { seen += "attack" }
    zombie.onDeath(plugin) { seen += "death" }
    damage(other)
    damage(zombie)
    damage(other, by = zombie)
    server.pluginManager.callEvent(EntityDeathEvent(other, mutableListOf()))
    // Health goes to 0 before the zombie's death event, and the damage call that follows that
    // event must record nothing.
    zombie.health = 0.0
    server.pluginManager.callEvent(EntityDeathEvent(zombie, mutableListOf()))
    damage(zombie)
    assertEquals(listOf("damage", "attack", "attack", "death"), seen)
  }

  /**
   * 1570 ms is 31.4 ticks at 50 ms per tick, so the zombie is still valid after 30 ticks and gone
   * after 31. The tick task starts at tick 5 and repeats every 10, running at ticks 5, 15 and 25.
   * The run due at 35 never comes because the zombie is gone, and no task is left pending by the
   * end.
   */
  @Test fun `removeAfter removes after the delay and onTick stops once the entity is gone`() {
    val zombie = mob()
    zombie.removeAfter(plugin, 1570.milliseconds)
    val ticks = mutableListOf<Int>()
    var n = 0
    zombie.onTick(plugin, period = 10.ticks, delay = 5.ticks) { ticks += ++n }
    server.tick(30)
    assertTrue(zombie.isValid)
    server.tick(1)
    assertFalse(zombie.isValid)
    server.tick(30)
    assertEquals(listOf(1, 2, 3), ticks)
    assertTrue(server.scheduler.pendingTasks.isEmpty())
  }

  /**
   * On the first tick only "wander" runs, because "eat" may not. On the second both run, "eat"
   * first for its lower priority. After remove() nothing runs. The goal whose editor throws after
   * setting tick is never added, so "broken" never appears.
   */
  @Test fun `goals run each tick by priority while they may`() {
    val zombie = mob()
    val log = mutableListOf<String>()
    var hungry = false
    zombie.goal {
      goal { priority = 2; tick = { log += "wander" } }
      goal { priority = 1; canUse = { hungry && it == zombie }; tick = { log += "eat" } }
      runCatching { goal { tick = { log += "broken" }; error("editor failed") } }
    }
    server.tick(1)
    hungry = true
    server.tick(1)
    zombie.remove()
    server.tick(1)
    assertEquals(listOf("wander", "eat", "wander"), log)
  }

  @Test fun `effects last whole ticks and each shortcut binds its type`() {
    val zombie = mob()
    zombie.addEffect(PotionEffectType.SPEED, 3.seconds, 1)
    assertEquals(60 to 1, zombie.getPotionEffect(PotionEffectType.SPEED).let { it.duration to it.amplifier })
    // 49 ms is under one 50 ms tick, so the duration drops to 0 and this effect replaces the
    // 60-tick one.
    zombie.addEffect(PotionEffectType.SPEED, 49.milliseconds)
    assertEquals(0, zombie.getPotionEffect(PotionEffectType.SPEED).duration)
    // Pairs each effect type with the shortcut that should apply it; mapOf keeps this order, which
    // the index below relies on.
    val shortcuts: Map<PotionEffectType, LivingEntity.(Duration, Int) -> Unit> = mapOf(
      PotionEffectType.SPEED to LivingEntity::speed, PotionEffectType.HASTE to LivingEntity::haste,
      PotionEffectType.STRENGTH to LivingEntity::strength, PotionEffectType.JUMP_BOOST to LivingEntity::jump,
      PotionEffectType.REGENERATION to LivingEntity::regeneration, PotionEffectType.RESISTANCE to LivingEntity::resistance,
      PotionEffectType.FIRE_RESISTANCE to LivingEntity::fireResistance,
      PotionEffectType.WATER_BREATHING to LivingEntity::waterBreathing,
      PotionEffectType.INVISIBILITY to LivingEntity::invisibility, PotionEffectType.BLINDNESS to LivingEntity::blindness,
      PotionEffectType.NIGHT_VISION to LivingEntity::nightVision, PotionEffectType.HUNGER to LivingEntity::hunger,
      PotionEffectType.WEAKNESS to LivingEntity::weakness, PotionEffectType.POISON to LivingEntity::poison,
      PotionEffectType.WITHER to LivingEntity::wither, PotionEffectType.HEALTH_BOOST to LivingEntity::healthBoost,
      PotionEffectType.ABSORPTION to LivingEntity::absorption, PotionEffectType.SATURATION to LivingEntity::saturation,
      PotionEffectType.GLOWING to LivingEntity::glowing, PotionEffectType.LEVITATION to LivingEntity::levitation,
      PotionEffectType.LUCK to LivingEntity::luck, PotionEffectType.UNLUCK to LivingEntity::unluck,
      PotionEffectType.SLOW_FALLING to LivingEntity::slowFalling, PotionEffectType.CONDUIT_POWER to LivingEntity::conduitPower,
      PotionEffectType.DOLPHINS_GRACE to LivingEntity::dolphinsGrace, PotionEffectType.BAD_OMEN to LivingEntity::badOmen,
      PotionEffectType.HERO_OF_THE_VILLAGE to LivingEntity::heroOfTheVillage,
    )
    // Each shortcut gets a fresh mob and index i as its seconds, at amplifier 2. For example, the
    // fourth entry gets 3 s, which is 60 ticks, and the first gets 0. A shortcut bound to the
    // wrong type leaves null for the expected type.
    shortcuts.entries.forEachIndexed { i, (type, shortcut) ->
      val target = mob()
      target.shortcut(i.seconds, 2)
      assertEquals(i * 20 to 2, target.getPotionEffect(type)?.let { it.duration to it.amplifier }, "$type")
    }
  }

  /**
   * Sets two slots through the equipment block and reads them back from the mob's own equipment.
   */
  @Test fun `equipment edits living entities and skips others`() {
    val zombie = mob()
    zombie.equipment { helmet = ItemStack(Material.DIAMOND); itemInMainHand = ItemStack(Material.DIAMOND_SWORD) }
    assertEquals(Material.DIAMOND, zombie.equipment.helmet.type)
    assertEquals(Material.DIAMOND_SWORD, zombie.equipment.itemInMainHand.type)
    // An anonymous StandInEntity of type PIG; the equipment block must not run for it.
    val marker = object : StandInEntity(java.util.UUID.randomUUID(), EntityType.PIG, world.spawnLocation) {}
    var ran = false
    marker.equipment { ran = true }
    assertFalse(ran)
  }

  /**
   * Reading the stored Int as a String gives null rather than throwing, as does a key that was
   * never set.
   */
  @Test fun `metadata reads back typed, null for a wrong type or missing key`() {
    val zombie = mob()
    zombie.setMetadata(plugin, "level", 5)
    assertEquals(5, zombie.getMetadataValue<Int>("level"))
    assertNull(zombie.getMetadataValue<String>("level"))
    assertNull(zombie.getMetadataValue<Int>("missing"))
  }

  /**
   * The editor writes through to the container it wraps: origin sees the value, both in and has()
   * report the key, and remove() clears it.
   */
  @Test fun `persistent data editor sets, finds and removes keys`() {
    val editor = PersistentDataEditorImpl(mob().persistentDataContainer)
    val key = NamespacedKey("test", "owner")
    editor.set(key, PersistentDataType.STRING, "alice")
    assertTrue(key in editor)
    assertEquals("alice", editor.origin.get(key, PersistentDataType.STRING))
    editor.remove(key)
    assertFalse(editor.has(key))
  }

  /**
   * Seconds become whole ticks, read back here in ms. 0.5 s is 10 ticks, or 500 ms, and 2 s is 40
   * ticks, or 2000 ms. 0.04 s is 0.8 ticks, cut to 0.
   */
  @Test fun `sendTitle converts seconds to whole ticks in fade-in, stay, fade-out order`() {
    val alice = server.join("Alice")
    alice.sendTitle(Component.text("Hi"), fadeInSecond = 0.5f, staySecond = 2f, fadeOutSecond = 0.04f)
    val times = alice.titles.single().times()!!
    assertEquals(listOf(500L, 2000L, 0L), listOf(times.fadeIn(), times.stay(), times.fadeOut()).map { it.toMillis() })
  }

  /**
   * Each unary plus appends, so adding a twice keeps both copies in their places.
   */
  @Test fun `entity stack builder keeps order and duplicates`() {
    val (a, b) = mob() to mob()
    assertEquals(listOf(a, b, a), EntityStackBuilder().apply { +a; +b; +a }.build())
  }
}
