package com.welvorio.devcore.kit

import org.bukkit.inventory.ItemStack

/**
 * Result of trying to give a kit to a player.
 */
public data class KitResult(
    val delivered: List<ItemStack> = emptyList(),
    val dropped: List<ItemStack> = emptyList(),
    val failure: KitFailure? = null,
) {
    /**
     * A kit that was given with some items dropped still counts as a success.
     */
    val success: Boolean get() = failure == null
}
