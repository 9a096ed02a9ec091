package com.welvorio.devcore.region

import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.player.PlayerTeleportEvent
import org.bukkit.plugin.Plugin
import java.util.UUID
import java.util.WeakHashMap

/**
 * A registry of named [Region]s belonging to a plugin, with plugin-wide
 * containment and enter/leave detection for players.
 *
 * Enter/leave detection updates when a player crosses a block boundary
 * (move or teleport); leave callbacks also fire when a player quits.
 */
class RegionRegistry : Listener {
  private val regions = LinkedHashMap<String, Region>()

  // Region footprints are indexed into chunks so `at()` never scans every region.
  private val index = mutableMapOf<ChunkKey, MutableSet<String>>()

  // Regions each player currently occupies; present means the player is tracked.
  private val occupants = mutableMapOf<UUID, Set<String>>()

  private val enters = mutableMapOf<String, MutableList<(Player) -> Unit>>()
  private val leaves = mutableMapOf<String, MutableList<(Player) -> Unit>>()

  /**
   * Registers [region] under [name], replacing any existing region with that name.
   *
   * @return the replaced region, if any.
   */
  fun add(name: String, region: Region): Region? {
    require(name.isNotBlank()) { "Region name must not be blank" }
    // Removing first clears the old name's chunk index entries, callbacks and occupancy, so a
    // replaced region starts with no listeners and fires enter on the next update.
    val previous = remove(name)
    regions[name] = region
    for (key in chunkKeys(region)) {
      index.getOrPut(key) { mutableSetOf() }.add(name)
    }
    return previous
  }

  /** Removes the region registered as [name]; returns the region if it existed. */
  fun remove(name: String): Region? {
    val region = regions.remove(name) ?: return null
    for (key in chunkKeys(region)) {
      index[key]?.let { names ->
        names.remove(name)
        if (names.isEmpty()) index.remove(key)
      }
    }
    // Dropping the name from every occupant set means no leave ever fires for a removed region,
    // and a region re-added under that name fires enter again.
    occupants.replaceAll { _, names -> names - name }
    enters.remove(name)
    leaves.remove(name)
    return region
  }

  /** Returns the region registered as [name], or `null`. */
  operator fun get(name: String): Region? = regions[name]

  /** Returns every registered region containing [location]. */
  fun at(location: Location): List<Region> {
    val world = location.world ?: return emptyList()
    // shr 4 floors toward negative infinity, so block -1 maps to chunk -1 and block 17 to chunk 1,
    // matching the keys built by chunkKeys.
    val key = ChunkKey(world.uid, location.blockX shr 4, location.blockZ shr 4)
    return (index[key] ?: emptySet())
      .mapNotNull { regions[it] }
      .filter { it.contains(location) }
  }

  /** Runs [action] when a player newly enters region [name]. */
  fun onEnter(name: String, action: (Player) -> Unit) {
    require(name in regions)
    enters.getOrPut(name) { mutableListOf() }.add(action)
  }

  /** Runs [action] when a player leaves region [name]. */
  fun onLeave(name: String, action: (Player) -> Unit) {
    require(name in regions)
    leaves.getOrPut(name) { mutableListOf() }.add(action)
  }

  /**
   * Recomputes [player]'s occupied regions at [location] and fires the matching
   * enter/leave callbacks. Called automatically on move/teleport events.
   */
  fun update(player: Player, location: Location = player.location) {
    val current = namesAt(location)
    // A player without an entry counts as occupying nothing, so their first update fires enter for
    // every region they stand in.
    val previous = occupants.put(player.uniqueId, current) ?: emptySet()
    // Enter callbacks run before leave callbacks within one update.
    for (name in current - previous) {
      enters[name].orEmpty().forEach { it(player) }
    }
    for (name in previous - current) {
      leaves[name].orEmpty().forEach { it(player) }
    }
  }

  @EventHandler
  fun onMove(event: PlayerMoveEvent) = updateIfBlockChanged(
    event.player,
    event.from,
    event.to
  )

  @EventHandler
  fun onTeleport(event: PlayerTeleportEvent) = updateIfBlockChanged(
    event.player,
    event.from,
    event.to
  )

  @EventHandler
  fun onQuit(event: PlayerQuitEvent) {
    val previous = occupants.remove(event.player.uniqueId) ?: emptySet()
    for (name in previous) {
      leaves[name].orEmpty().forEach { it(event.player) }
    }
  }

  private fun namesAt(location: Location): Set<String> {
    val world = location.world ?: return emptySet()
    val key = ChunkKey(world.uid, location.blockX shr 4, location.blockZ shr 4)
    return (index[key] ?: emptySet()).filterTo(mutableSetOf()) {
      regions[it]?.contains(location) == true
    }
  }

  private fun updateIfBlockChanged(player: Player, from: Location, to: Location) {
    // Y is compared too, so vertical movement inside one chunk column still re-evaluates
    // containment.
    if (from.world == to.world &&
      from.blockX == to.blockX &&
      from.blockY == to.blockY &&
      from.blockZ == to.blockZ
    ) {
      return
    }
    update(player, to)
  }

  private fun chunkKeys(region: Region): Sequence<ChunkKey> = sequence {
    val b = region.bounds
    // Bounds are inclusive; minX 10 to maxX 40 covers chunks 0 through 2.
    for (x in (b.minX shr 4)..(b.maxX shr 4)) {
      for (z in (b.minZ shr 4)..(b.maxZ shr 4)) {
        yield(ChunkKey(region.world.uid, x, z))
      }
    }
  }

  private data class ChunkKey(val world: UUID, val x: Int, val z: Int)

  companion object {
    /**
     * Weak keys do not keep a plugin reachable; the lock makes check-and-create atomic, so each
     * plugin gets one registry and one listener registration.
     */
    private val registries = WeakHashMap<Plugin, RegionRegistry>()

    internal fun forPlugin(plugin: Plugin): RegionRegistry = synchronized(registries) {
      registries.getOrPut(plugin) {
        RegionRegistry().also { plugin.server.pluginManager.registerEvents(it, plugin) }
      }
    }
  }
}

/** The plugin-wide [RegionRegistry]; created and registered on first use. */
fun Plugin.regions(): RegionRegistry = RegionRegistry.forPlugin(this)
