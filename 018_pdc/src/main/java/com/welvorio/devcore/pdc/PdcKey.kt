package com.welvorio.devcore.pdc

import org.bukkit.NamespacedKey
import org.bukkit.persistence.PersistentDataType

/**
 * A typed wrapper that binds a [NamespacedKey] to a [PersistentDataType].
 * This avoids repeating the type parameter at every get/set call site and
 * reduces the risk of mismatched type specification.
 * Equality and hashing depend on [key] only.
 */
class PdcKey<T : Any>(val key: NamespacedKey, val type: PersistentDataType<*, T>) {
    override fun toString(): String = "PdcKey($key)"
    /**
     * Two keys with the same NamespacedKey but different types are equal, so they collapse into
     * one entry in sets and maps.
     */
    override fun equals(other: Any?): Boolean = other is PdcKey<*> && other.key == key
    override fun hashCode(): Int = key.hashCode()
}
