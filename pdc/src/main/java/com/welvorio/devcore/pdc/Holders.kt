package com.welvorio.devcore.pdc

import org.bukkit.block.Block
import org.bukkit.block.TileState
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataContainer
import org.bukkit.persistence.PersistentDataHolder

/**
 * Retrieves a value from any [PersistentDataHolder] (entities, block entities, etc).
 */
infix operator fun <T : Any> PersistentDataHolder.get(key: PdcKey<T>): T? = persistentDataContainer[key]

/**
 * Sets a value in any [PersistentDataHolder].
 */
operator fun <T : Any> PersistentDataHolder.set(key: PdcKey<T>, value: T) {
    persistentDataContainer[key] = value
}

/**
 * Checks if the [PersistentDataHolder] contains the given [key].
 */
operator fun PersistentDataHolder.contains(key: PdcKey<*>): Boolean = key in persistentDataContainer

/**
 * Removes the [key] from the [PersistentDataHolder].
 */
fun PersistentDataHolder.remove(key: PdcKey<*>) = persistentDataContainer.remove(key)

// ─────────────── ItemStack ───────────────

/**
 * Edits the [PersistentDataContainer] of the [ItemStack]'s metadata.
 *
 * @return The modified [ItemStack].
 * @throws IllegalStateException If the item does not support persistent data.
 */
fun ItemStack.editPdc(edit: PersistentDataContainer.() -> Unit): ItemStack {
    // itemMeta is null for items that cannot carry meta, such as air. Failing here keeps a write
    // from silently doing nothing.
    val meta = itemMeta
        ?: error("${type} cannot hold persistent data")
    meta.persistentDataContainer.edit()
    // The meta from itemMeta is a copy, so edits reach the item only once it is assigned back.
    this.itemMeta = meta
    return this
}

/**
 * Retrieves a value from the [ItemStack]'s persistent data container.
 */
infix operator fun <T : Any> ItemStack.get(key: PdcKey<T>): T? =
    itemMeta?.persistentDataContainer?.get(key)

/**
 * Sets a value in the [ItemStack]'s persistent data container and updates the item meta.
 */
operator fun <T : Any> ItemStack.set(key: PdcKey<T>, value: T) {
    // Each call reads, edits and writes back the whole meta. Several changes are cheaper inside
    // one editPdc block.
    editPdc { this[key] = value }
}

/**
 * Checks if the [ItemStack]'s persistent data container contains the given [key].
 */
operator fun ItemStack.contains(key: PdcKey<*>): Boolean =
    itemMeta?.persistentDataContainer?.contains(key) == true

/**
 * Removes the [key] from the [ItemStack]'s persistent data container.
 */
fun ItemStack.removePdc(key: PdcKey<*>) {
    // Throws like editPdc for items without meta, while get and contains return null or false for
    // them.
    editPdc { remove(key) }
}

// ─────────────── Block (TileState) ───────────────

/**
 * Edits the [PersistentDataContainer] of the [Block]'s state if it is a [TileState].
 *
 * @return `true` if the block state is a tile state and was updated; `false` otherwise.
 */
fun Block.editPdc(edit: PersistentDataContainer.() -> Unit): Boolean {
    // Blocks whose state is not a TileState return false instead of throwing, unlike the ItemStack
    // version.
    val state = (getState() as? TileState) ?: return false
    state.persistentDataContainer.edit()
    // getState returns a snapshot, so without update() the edits are lost.
    state.update()
    return true
}
