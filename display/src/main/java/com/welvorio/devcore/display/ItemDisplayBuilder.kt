package com.welvorio.devcore.display

import org.bukkit.inventory.ItemStack

/**
 * Mutable setup state for an item display.
 */
class ItemDisplayBuilder : DisplayBuilder() {
    /** Item rendered by the display entity. */
    lateinit var item: ItemStack

    /**
     * Throws IllegalStateException with a readable message when item was never assigned.
     */
    internal fun requireItem(): ItemStack {
        check(::item.isInitialized) {"Item display requires an item"}
        return item
    }
}
