package com.welvorio.devcore.pdc

import kotlin.PublishedApi
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.bukkit.persistence.PersistentDataHolder

/**
 * A [ReadWriteProperty] for [PersistentDataHolder] instances.
 *
 * @param T The type of the data to be stored.
 * @property key The [PdcKey] used to look up the data.
 * @property default A supplier for the default value if the key is missing.
 */
@PublishedApi
internal class HolderProperty<T : Any>(
    private val key: PdcKey<T>,
    private val default: () -> T
) : ReadWriteProperty<PersistentDataHolder, T> {
    /**
     * Retrieves the value from the [PersistentDataHolder].
     * Returns the [default] value if the key is not present.
     */
    override fun getValue(
        thisRef: PersistentDataHolder,
        property: KProperty<*>
    ): T = thisRef.get(key) ?: default()
    /**
     * Sets the value in the [PersistentDataHolder].
     */
    override fun setValue(
        thisRef: PersistentDataHolder,
        property: KProperty<*>,
        value: T
    ) {
        // Reads return the default without storing it, so the key stays absent from the container
        // until this setter runs. Writes go straight to the holder's container.
        thisRef.set(key, value)
    }

}
