package com.welvorio.devcore.pdc

import kotlin.PublishedApi
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.bukkit.inventory.ItemStack

/**
 * A [ReadWriteProperty] for [ItemStack] types.
 *
 * @param T The type of the data to be stored.
 * @property key The [PdcKey] used to look up the data.
 * @property default A supplier for the default value if the key is missing.
 */
@PublishedApi
internal class ItemProperty<T : Any>(
    private val key: PdcKey<T>,
    private val default: () -> T
) : ReadWriteProperty<ItemStack, T> {
    /**
     * Retrieves the value from the [ItemStack].
     * Returns the [default] value if the key is not present.
     */
    override fun getValue(
        thisRef: ItemStack,
        property: KProperty<*>
    ): T = thisRef[key] ?: default()

    /**
     * Sets the value in the [ItemStack]'s persistent data container.
     */
    override fun setValue(
        thisRef: ItemStack,
        property: KProperty<*>,
        value: T
    ) {
        // Goes through ItemStack.set, so this throws IllegalStateException for items without meta,
        // while getValue returns the default for them.
        thisRef[key] = value
    }

}
