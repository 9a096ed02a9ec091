package com.welvorio.devcore.pdc

import kotlin.reflect.typeOf
import org.bukkit.NamespacedKey
import org.bukkit.persistence.PersistentDataContainer
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.Plugin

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

/**
 * Creates a [PdcKey] for a value of type [T], resolving its
 * [PersistentDataType] automatically via [PdcTypes.resolve].
 *
 * ```
 * val hp = pdcKey<Int>(plugin, "hp")
 * val owner = pdcKey<UUID>(plugin, "owner")
 * ```
 */
inline fun <reified T : Any> pdcKey(plugin: Plugin, name: String): PdcKey<T> =
    PdcKey(NamespacedKey(plugin, name), PdcTypes.resolve(typeOf<T>()))

/** [PdcKey] overload that takes an existing [NamespacedKey] instead of name+plugin. */
inline fun <reified T : Any> pdcKey(key: NamespacedKey): PdcKey<T> =
    PdcKey(key, PdcTypes.resolve(typeOf<T>()))

/** Reads the value for [key], or `null` if absent. */
operator fun <T : Any> PersistentDataContainer.get(key: PdcKey<T>): T? = get(key.key, key.type)

/** Writes [value] for [key]. */
operator fun <T : Any> PersistentDataContainer.set(key: PdcKey<T>, value: T) =
    set(key.key, key.type, value)

/** Reads the value for [key], or [default] if absent. */
fun <T : Any> PersistentDataContainer.getOrDefault(key: PdcKey<T>, default: T): T =
    get(key) ?: default

/** Whether a value for [key] exists. */
operator fun PersistentDataContainer.contains(key: PdcKey<*>): Boolean = has(key.key, key.type)

/** Removes the value for [key], if any. */
fun PersistentDataContainer.remove(key: PdcKey<*>) = remove(key.key)

/**
 * Reads the value for [key], or stores and returns [create] if absent.
 *
 * ```
 * val hp = pdc.getOrPut(PDC_HP) { 100 }
 * ```
 */
fun <T : Any> PersistentDataContainer.getOrPut(key: PdcKey<T>, create: () -> T): T =
    get(key) ?: create().also { set(key, it) }

/**
 * Updates the value for [key] by applying [transform] to the current value
 * (or [default] if absent), stores and returns the result.
 *
 * ```
 * pdc.update(PDC_HP, default = 100) { it - damage }
 * ```
 */
fun <T : Any> PersistentDataContainer.update(key: PdcKey<T>, default: T, transform: (T) -> T): T =
    (get(key) ?: default).let(transform).also { set(key, it) }
