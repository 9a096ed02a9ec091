package com.welvorio.devcore.pdc

import kotlin.properties.ReadWriteProperty
import org.bukkit.NamespacedKey
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataHolder
import org.bukkit.plugin.Plugin

/**
 * Property delegate factory for [PersistentDataHolder] (entities, block entities, etc).
 * Type resolution happens automatically via reified generics.
 *
 * @param plugin The owner plugin used to construct the [NamespacedKey].
 * @param name The name of the PDC key.
 * @param default The default value to return if the key is not found.
 */
inline fun <reified T : Any> pdc(plugin: Plugin, name: String, default: T): ReadWriteProperty<PersistentDataHolder, T> =
    HolderProperty(PdcKey(NamespacedKey(plugin, name), PdcTypes.of()), { default })

/**
 * Property delegate factory for [PersistentDataHolder] (entities, block entities, etc).
 * Type resolution happens automatically via reified generics.
 *
 * @param plugin The owner plugin used to construct the [NamespacedKey].
 * @param name The name of the PDC key.
 * @param default A lambda providing the default value if the key is not found.
 */
inline fun <reified T : Any> pdc(plugin: Plugin, name: String, noinline default: () -> T): ReadWriteProperty<PersistentDataHolder, T> =
    HolderProperty(PdcKey(NamespacedKey(plugin, name), PdcTypes.of()), default)

/**
 * Property delegate factory for [PersistentDataHolder] (entities, block entities, etc)
 * that returns null if the key is not found.
 *
 * @param plugin The owner plugin used to construct the [NamespacedKey].
 * @param name The name of the PDC key.
 */
inline fun <reified T : Any> pdcOrNull(plugin: Plugin, name: String): ReadWriteProperty<PersistentDataHolder, T?> =
    NullableHolderProperty(PdcKey(NamespacedKey(plugin, name), PdcTypes.of()))

/**
 * Property delegate factory for [PersistentDataHolder] using a pre-defined [NamespacedKey].
 */
inline fun <reified T : Any> pdc(key: NamespacedKey, default: T): ReadWriteProperty<PersistentDataHolder, T> =
    HolderProperty(PdcKey(key, PdcTypes.of()), { default })

/**
 * Property delegate factory for [PersistentDataHolder] using a pre-defined [NamespacedKey]
 * that returns null if the key is not found.
 */
inline fun <reified T : Any> pdcOrNull(key: NamespacedKey): ReadWriteProperty<PersistentDataHolder, T?> =
    NullableHolderProperty(PdcKey(key, PdcTypes.of()))

/**
 * Property delegate factory for [ItemStack] using a pre-defined [NamespacedKey].
 */
inline fun <reified T : Any> itemPdc(key: NamespacedKey, default: T): ReadWriteProperty<ItemStack, T> =
    ItemProperty(PdcKey(key, PdcTypes.of()), { default })

/**
 * Property delegate factory for [ItemStack].
 */
inline fun <reified T : Any> itemPdc(plugin: Plugin, name: String, default: T): ReadWriteProperty<ItemStack, T> =
    ItemProperty(PdcKey(NamespacedKey(plugin, name), PdcTypes.of()), { default })

/**
 * Property delegate factory for [ItemStack] that returns null if the key is not found.
 */
inline fun <reified T : Any> itemPdcOrNull(plugin: Plugin, name: String): ReadWriteProperty<ItemStack, T?> =
    NullableItemProperty(PdcKey(NamespacedKey(plugin, name), PdcTypes.of()))
