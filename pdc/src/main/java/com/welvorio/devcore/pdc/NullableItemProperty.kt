package com.welvorio.devcore.pdc

import kotlin.PublishedApi
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.bukkit.inventory.ItemStack

/**
 * A [ReadWriteProperty] for [ItemStack] types that supports null values.
 * Setting a value to null removes the key from the data container.
 *
 * @param T The type of the data to be stored.
 * @property key The [PdcKey] used to look up the data.
 */
@PublishedApi
internal class NullableItemProperty<T : Any>(
    private val key: PdcKey<T>
) : ReadWriteProperty<ItemStack, T?> {
    /**
     * Retrieves the value from the [ItemStack].
     */
    override fun getValue(
        thisRef: ItemStack,
        property: KProperty<*>
    ): T? = thisRef[key]
    /**
     * Sets the value in the [ItemStack]'s persistent data container.
     * If [value] is null, the key is removed.
     */
    override fun setValue(
        thisRef: ItemStack,
        property: KProperty<*>,
        value: T?
    ) {
        // Clearing also goes through editPdc, so assigning null to an item without meta throws,
        // although reading it returns null.
        if (value == null) {
            thisRef.removePdc(key)
        } else {
            thisRef[key] = value
        }
    }

}
