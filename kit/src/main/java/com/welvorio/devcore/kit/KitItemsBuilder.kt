package com.welvorio.devcore.kit

import com.welvorio.devcore.item.CustomItem
import org.bukkit.Material
import org.bukkit.inventory.ItemStack

/**
 * Builder for a kit's items.
 */
public class KitItemsBuilder internal constructor() {

    /**
     * KitBuilder reads this list after the block has run.
     */
    internal val items = mutableListOf<ItemStack>()

    /** Add a plain item by material. */
    public fun item(material: Material, amount: Int = 1) {
        items.add(ItemStack(material, amount))
    }

    /** Add a pre-built item stack. It is cloned, so later edits to [stack] do not affect the kit. */
    public fun item(stack: ItemStack) {
        items.add(stack.clone())
    }

    /** Add an item produced by a [CustomItem]. */
    public fun custom(item: CustomItem, amount: Int = 1) {
        // The stack is created once, when the kit is defined. Every give hands out clones of that
        // stack.
        items.add(item.create(amount))
    }
}
