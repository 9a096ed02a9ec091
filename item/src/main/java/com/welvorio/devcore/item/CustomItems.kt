package com.welvorio.devcore.item

import com.welvorio.devcore.pdc.PdcKey
import com.welvorio.devcore.pdc.PdcTypes
import com.welvorio.devcore.pdc.get
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.typeOf
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerItemConsumeEvent
import org.bukkit.inventory.CraftingRecipe
import org.bukkit.inventory.EquipmentSlot
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.ShapedRecipe
import org.bukkit.inventory.ShapelessRecipe
import org.bukkit.plugin.Plugin

/**
 * A registry of custom items owned by [plugin].
 *
 * Items are declared with [register]; each call builds and indexes a
 * [CustomItem], attaches any recipes and lets the registry's listener
 * dispatch the matching interaction events. Every plugin gets its own
 * `idKey`, so two plugins never trigger each other's items, while items of
 * the same plugin share exactly one listener no matter how many are
 * registered.
 *
 * Obtain an instance through [Plugin.customItems]. [close] reverses all of
 * it — call it from `onDisable` to release the listener and recipes.
 */
class CustomItems(val plugin: Plugin) {

  /**
   * putIfAbsent on this map makes the duplicate-id check and the insert one atomic step.
   */
  private val items = ConcurrentHashMap<String, CustomItem>()

  /**
   * The key is namespaced by the owning plugin, so another plugin's registry never reads these
   * tags as its own.
   */
  private val idKey: PdcKey<String> = PdcKey(NamespacedKey(plugin, "custom_item"), PdcTypes.resolve(typeOf<String>()))

  /**
   * Holds only keys Bukkit accepted, so close removes exactly the recipes this registry added.
   */
  private val recipeKeys: MutableList<NamespacedKey> = mutableListOf()

  /**
   * The listener is registered as soon as the registry is built, before any item exists. All items
   * share this one instance.
   */
  private val listener = ItemListener().also {
    Bukkit.getPluginManager().registerEvents(it, plugin)
  }

  /**
   * Once set, it blocks register and turns later close calls into no-ops.
   */
  private var closed = false

  /**
   * Registers a custom item under [id] and returns it.
   *
   * [id] must be unique within the registry and consist of lowercase
   * letters, digits and `. _ - /`. [material] must be an item type that is
   * not air.
   *
   * [definition] runs against a [CustomItemBuilder]; the registry is only
   * touched after it has completed, so a throwing builder leaves the
   * registry unchanged.
   *
   * @throws IllegalStateException if this registry has been [close]d
   * @throws IllegalArgumentException if [id] is invalid or already registered,
   *   or [material] is not a valid item
   */
  fun register(
    id: String,
    material: Material,
    definition: CustomItemBuilder.() -> Unit = {},
  ): CustomItem {
    check(!closed) { "This registry was closed" }
    require(id.matches(ID)) { "Invalid id '$id': use lowercase letters, digits and . _ - /" }
    // Air is rejected explicitly and other non-item materials through isItem.
    require(!material.isAir && material.isItem) { "$material is not an item" }

    // Build fully before touching the registry, so a throwing builder
    // definition can corrupt nothing.
    val builder = CustomItemBuilder(this, material).apply(definition)
    val item = CustomItem(
      id = id,
      material = material,
      key = idKey,
      appearance = builder.appearanceBlock(),
      behavior = builder.behavior(),
    )

    // A duplicate id fails here after the builder has already run, but nothing is stored and no
    // recipes are added.
    require(items.putIfAbsent(id, item) == null) { "Custom item '$id' is already registered" }
    // Recipes come after the insert so a rejected id never leaves recipes behind.
    registerRecipes(item, builder.recipes)
    return item
  }

  /** Looks a registered item up by [id], or `null` if there is none. */
  fun get(id: String): CustomItem? = items[id]

  /** A snapshot of every registered item. */
  fun getAll(): Collection<CustomItem> = items.values.toList()

  /** The id of [stack], or `null` if it is not one of this registry's items. */
  fun idOf(stack: ItemStack?): String? {
    // Null and air return early, so the tag is never read from an empty stack.
    if (stack == null || stack.type.isAir) return null
    val id = stack[idKey] ?: return null
    // A stack still tagged with an id that is no longer registered counts as not custom.
    return id.takeIf { items.containsKey(it) }
  }

  /** The [CustomItem] behind [stack], or `null` if it is not one of this registry's items. */
  fun of(stack: ItemStack?): CustomItem? {
    val id = idOf(stack) ?: return null
    return items[id]
  }

  /**
   * Unregisters the event listener and every recipe this registry added.
   *
   * Registered [CustomItem]s and already-crafted stacks are untouched;
   * only live dispatch stops. Safe to call more than once.
   */
  fun close() {
    if (closed) return
    closed = true

    HandlerList.unregisterAll(listener)
    recipeKeys.forEach { Bukkit.removeRecipe(it) }
    recipeKeys.clear()
  }

  // ---------------------------------------------------------------------
  // recipes
  // ---------------------------------------------------------------------

  private fun registerRecipes(item: CustomItem, defs: List<RecipeDefinition>) {
    // With recipe key "wand", the recipes get "wand", "wand_2" and "wand_3" (index 1 maps to
    // suffix _2).
    defs.forEachIndexed { index, def ->
      // The first recipe claims the item's recipe key;
      // later ones are suffixed so they don't overwrite it.
      val key = if (index == 0) item.recipeKey
        else NamespacedKey(item.recipeKey.namespace, "${item.recipeKey.key}_${index + 1}")
      val result = item.create(def.amount)

      val bukkitRecipe: CraftingRecipe = when (def) {
        is RecipeDefinition.Shaped -> ShapedRecipe(key, result).also { recipe ->
          recipe.shape(*def.rows.toTypedArray())
          def.choices.forEach { (symbol, choice) -> recipe.setIngredient(symbol, choice) }
        }
        is RecipeDefinition.Shapeless -> ShapelessRecipe(key, result).also { recipe ->
          def.choices.forEach { recipe.addIngredient(it) }
        }
      }

      // A rejected recipe is logged rather than thrown, and the item stays registered. Its key is
      // not tracked.
      if (Bukkit.addRecipe(bukkitRecipe)) {
        recipeKeys += key
      } else {
        plugin.logger.warning(
          "Recipe ${key} for custom item '${item.id}' was not added (duplicate or invalid)",
        )
      }
    }
  }

  // ---------------------------------------------------------------------
  // events
  // ---------------------------------------------------------------------

  /**
   * Dispatches interaction events to the [CustomItem.behavior] of the
   * stack involved. One instance serves all of a registry's items.
   *
   * Each handler runs inside [run] so a failing item callback can
   * never knock out the rest of Bukkit's dispatch chain.
   */
  private inner class ItemListener : Listener {

    /** Runs [block], logging instead of propagating any exception. */
    private fun run(label: String, block: () -> Unit) {
      try {
        block()
      } catch (e: Exception) {
        plugin.logger.severe("Custom item $label handler failed: ${e.message}")
        e.printStackTrace()
      }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    fun onInteract(event: PlayerInteractEvent) {
      // The event fires once per hand. Filtering to the main hand avoids double dispatch and
      // off-hand triggers.
      if (event.hand != EquipmentSlot.HAND) return
      val item = of(event.item) ?: return
      // Other actions, such as PHYSICAL, dispatch nothing.
      when (event.action) {
        Action.RIGHT_CLICK_AIR, Action.RIGHT_CLICK_BLOCK ->
          item.behavior.onRightClick.forEach { run(item.id) { it(event) } }
        Action.LEFT_CLICK_AIR, Action.LEFT_CLICK_BLOCK ->
          item.behavior.onLeftClick.forEach { run(item.id) { it(event) } }
        else -> return
      }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    fun onAttack(event: EntityDamageByEntityEvent) {
      // Only direct player hits count. For projectile damage the damager is the projectile, so
      // nothing is dispatched.
      val player = event.damager as? Player ?: return
      val item = of(player.inventory.itemInMainHand) ?: return
      item.behavior.onAttack.forEach { run(item.id) { it(event) } }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    fun onBreak(event: BlockBreakEvent) {
      val item = of(event.player.inventory.itemInMainHand) ?: return
      item.behavior.onBreak.forEach { run(item.id) { it(event) } }
    }

    /** Cancels the placement of items that are not placeable. */
    @EventHandler(priority = EventPriority.NORMAL)
    fun onPlace(event: BlockPlaceEvent) {
      val item = of(event.itemInHand) ?: return
      // A non-placeable item cancels the placement and skips its onPlace callbacks.
      if (!item.behavior.placeable) {
        event.isCancelled = true
        return
      }
      item.behavior.onPlace.forEach { run(item.id) { it(event) } }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    fun onConsume(event: PlayerItemConsumeEvent) {
      val item = of(event.item) ?: return
      item.behavior.onConsume.forEach { run(item.id) { it(event) } }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    fun onDrop(event: PlayerDropItemEvent) {
      val item = of(event.itemDrop.itemStack) ?: return
      item.behavior.onDrop.forEach { run(item.id) { it(event) } }
    }
  }

  private companion object {
    /** Allowed ids: lowercase letters, digits and the separators `. _ - /`. */
    val ID = Regex("[a-z0-9._/-]+")
  }
}
