package com.welvorio.devcore.entity

import org.bukkit.NamespacedKey
import org.bukkit.persistence.PersistentDataContainer
import org.bukkit.persistence.PersistentDataType

/**
 * [PersistentDataContainer] の内容を編集するためのインターフェース。
 */
interface PersistentDataEditor {
    /**
     * 編集対象のコンテナ
     */
    val origin: PersistentDataContainer

    /**
     * 指定したキーを持っているかどうか判定します。
     */
    fun has(key: NamespacedKey): Boolean

    /**
     * 指定したキーを持っているかどうか判定します。
     */
    operator fun contains(key: NamespacedKey): Boolean = has(key)

    /**
     * 指定したキーに値を設定します。
     */
    fun <T> set(key: NamespacedKey, data: PersistentDataType<T, T>, value: T)

    /**
     * 指定したキーを削除します。
     */
    fun remove(key: NamespacedKey)
}
