package com.welvorio.devcore.item

import com.welvorio.devcore.util.ItemStackBuilder
import org.bukkit.Material
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerItemConsumeEvent

/**
 * Builder for one custom item: appearance, behaviour, and crafting recipes.
 */
@CustomItemDsl
class CustomItemBuilder internal constructor(
    private val registry: CustomItems,
    private val material: Material,
) {
    /**
     * Defaults to no styling, so an item without appearance() keeps the plain material look.
     */
    private var appearance: ItemStackBuilder.() -> Unit = {}
    private val rightClick = mutableListOf<(PlayerInteractEvent) -> Unit>()
    private val leftClick = mutableListOf<(PlayerInteractEvent) -> Unit>()
    private val attack = mutableListOf<(EntityDamageByEntityEvent) -> Unit>()
    private val breakBlock = mutableListOf<(BlockBreakEvent) -> Unit>()
    private val place = mutableListOf<(BlockPlaceEvent) -> Unit>()
    private val consume = mutableListOf<(PlayerItemConsumeEvent) -> Unit>()
    private val drop = mutableListOf<(PlayerDropItemEvent) -> Unit>()
    internal val recipes = mutableListOf<RecipeDefinition>()

    /** When `true`, the item's block material can be placed back down. */
    var placeable: Boolean = true

    /** Default look (name, lore, stacking, …) of every instance. */
    fun appearance(block: ItemStackBuilder.() -> Unit) {
        appearance = block
    }

    fun onRightClick(handler: (PlayerInteractEvent) -> Unit) {
        rightClick += handler
    }

    fun onLeftClick(handler: (PlayerInteractEvent) -> Unit) {
        leftClick += handler
    }

    fun onAttack(handler: (EntityDamageByEntityEvent) -> Unit) {
        attack += handler
    }

    fun onBreak(handler: (BlockBreakEvent) -> Unit) {
        breakBlock += handler
    }

    fun onPlace(handler: (BlockPlaceEvent) -> Unit) {
        place += handler
    }

    fun onConsume(handler: (PlayerItemConsumeEvent) -> Unit) {
        consume += handler
    }

    fun onDrop(handler: (PlayerDropItemEvent) -> Unit) {
        drop += handler
    }

    /**
     * Shaped crafting recipe: [rows] are up to 3 rows of up to 3 characters, all of one length;
     * spaces are empty.
     */
    fun shaped(rows: Array<String>, amount: Int = 1, block: ShapedBuilder.() -> Unit) {
        // Each row must have 1-3 characters, as many as the first; a space marks an empty slot.
        require(rows.isNotEmpty() && rows.size <= 3 && rows.all { it.length in 1..3 && it.length == rows[0].length }) {
            "A shaped recipe needs 1-3 rows of 1-3 characters, all of one length"
        }
        // The result must fit one stack, as CustomItem.create requires when the item registers.
        require(amount in 1..material.maxStackSize.coerceAtLeast(1)) {
            "amount $amount is outside 1..${material.maxStackSize} for $material"
        }
        val builder = ShapedBuilder(rows.toList())
        builder.block()
        // Every non-space symbol must have an ingredient, e.g. rows "AB","A " need choices for A
        // and B.
        val used = rows.joinToString("").filter { it != ' ' }.toSet()
        require(used.all { it in builder.choices }) {
            "No ingredient for ${used.filterNot { it in builder.choices }}"
        }
        // toMap copies the choices, so the stored recipe does not change if the builder's map is
        // edited later.
        recipes += RecipeDefinition.Shaped(rows.toList(), builder.choices.toMap(), amount)
    }

    /** Shapeless crafting recipe with 1-9 ingredients. */
    fun shapeless(amount: Int = 1, block: ShapelessBuilder.() -> Unit) {
        require(amount in 1..material.maxStackSize.coerceAtLeast(1)) {
            "amount $amount is outside 1..${material.maxStackSize} for $material"
        }
        val builder = ShapelessBuilder()
        builder.block()
        // Nine matches the 3x3 crafting grid; an empty recipe is rejected.
        require(builder.choices.isNotEmpty() && builder.choices.size <= 9) {
            "A shapeless recipe needs 1-9 ingredients"
        }
        recipes += RecipeDefinition.Shapeless(builder.choices.toList(), amount)
    }

    /**
     * toList snapshots the handlers; anything registered after this call is not included.
     */
    internal fun behavior() = Behavior(
        onRightClick = rightClick.toList(),
        onLeftClick = leftClick.toList(),
        onAttack = attack.toList(),
        onBreak = breakBlock.toList(),
        onPlace = place.toList(),
        onConsume = consume.toList(),
        onDrop = drop.toList(),
        placeable = placeable,
    )

    internal fun appearanceBlock(): (ItemStackBuilder) -> Unit = appearance
}
