package com.welvorio.devcore.pdc

import kotlin.PublishedApi
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.bukkit.persistence.PersistentDataHolder

/**
 * A [ReadWriteProperty] for [PersistentDataHolder] instances that supports null values.
 * Setting a value to null removes the key from the data container.
 *
 * @param T The type of the data to be stored.
 * @property key The [PdcKey] used to look up the data.
 */
@PublishedApi
internal class NullableHolderProperty<T : Any>(
    private val key: PdcKey<T>
) : ReadWriteProperty<PersistentDataHolder, T?> {
    /**
     * Retrieves the value from the [PersistentDataHolder].
     */
    override fun getValue(
        thisRef: PersistentDataHolder,
        property: KProperty<*>
    ): T? = thisRef[key]
    /**
     * Sets the value in the [PersistentDataHolder].
     * If [value] is null, the key is removed.
     */
    override fun setValue(
        thisRef: PersistentDataHolder,
        property: KProperty<*>,
        value: T?
    ) {
        // Null is never stored. Assigning null removes the key, so the next read returns null.
        if (value == null) {
            thisRef.remove(key)
        } else {
            // Only a non-null value reaches the container.
            thisRef[key] = value
        }
    }

}
