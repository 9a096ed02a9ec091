package com.welvorio.devcore.item

import com.welvorio.devcore.pdc.PdcKey
import com.welvorio.devcore.pdc.editPdc
import com.welvorio.devcore.pdc.get
import com.welvorio.devcore.pdc.set
import com.welvorio.devcore.util.ItemStackBuilder
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

/**
 * A registered custom item/block: its appearance, behaviour handlers, and stable IDs.
 */
class CustomItem(
    val id: String,
    val material: Material,
    internal val key: PdcKey<String>,
    internal val appearance: (ItemStackBuilder) -> Unit,
    internal val behavior: Behavior,
) {
    /**
     * Recipe keys share the PDC key's namespace; for id "ruby" the key path is "recipe/ruby".
     */
    val recipeKey: NamespacedKey = NamespacedKey(key.key.namespace, "recipe/${id}")

    /** Builds a fresh [amount] of this item. */
    fun create(amount: Int = 1): ItemStack {
        // coerceAtLeast(1) still allows a one-item stack when maxStackSize reports less than 1.
        require(amount in 1..material.maxStackSize.coerceAtLeast(1)) {
            "amount $amount is outside 1..${material.maxStackSize} for $material"
        }
        val builder = ItemStackBuilder(material, amount)
        appearance.invoke(builder)
        val stack = builder.build()
        // The id tag is written after the appearance block runs, so matches() can recognise every
        // stack built here.
        return stack.editPdc { set(key, id) }
    }

    /** Returns `true` when [stack] is this custom item. */
    fun matches(stack: ItemStack?): Boolean {
        // Null and air stacks never match.
        if (stack == null || stack.type.isAir) return false
        return stack.get(key) == id
    }

    /** Gives [amount] items, spilling overflow onto the ground. @return `true` when everything fit. */
    fun give(player: Player, amount: Int = 1): Boolean {
        var remaining = amount
        var allFit = true
        while (remaining > 0) {
            // Splits into full stacks, e.g. 100 with a max of 64 gives 64 then 36; zero or
            // negative amounts add nothing and return true.
            val batch = minOf(remaining, material.maxStackSize.coerceAtLeast(1))
            val leftover = player.inventory.addItem(create(batch))
            if (leftover.isNotEmpty()) {
                allFit = false
                // addItem returns whatever did not fit; each piece is dropped at the player's
                // feet.
                leftover.values.forEach { player.world.dropItemNaturally(player.location, it) }
            }
            remaining -= batch
        }
        return allFit
    }

    override fun toString(): String = "CustomItem($id)"
}
