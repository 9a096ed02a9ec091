package com.welvorio.devcore.pdc

import kotlin.reflect.typeOf
import org.bukkit.NamespacedKey
import org.bukkit.persistence.PersistentDataContainer
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.Plugin

/**
 * A [NamespacedKey] paired with the bound [PersistentDataType].
 *
 * Declare it once and read/write through the thin API in this file without
 * ever passing the type again.
 *
 * @param key the namespaced key.
 * @param type the bound data type.
 */
class PdcKey<T : Any> @PublishedApi internal constructor(
    val key: NamespacedKey,
    val type: PersistentDataType<*, T>,
)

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
fun <T : Any> PersistentDataContainer.get(key: PdcKey<T>): T? = get(key.key, key.type)

/** Writes [value] for [key]. */
fun <T : Any> PersistentDataContainer.set(key: PdcKey<T>, value: T) =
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
