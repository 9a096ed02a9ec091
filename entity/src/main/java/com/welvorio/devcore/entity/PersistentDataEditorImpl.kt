/*
 * Forwards each PersistentDataEditor operation unchanged to the wrapped container. Writes and
 * removals land directly in origin.
 */
package com.welvorio.devcore.entity

import org.bukkit.NamespacedKey
import org.bukkit.persistence.PersistentDataContainer
import org.bukkit.persistence.PersistentDataType

/**
 * [PersistentDataEditor] の標準実装。
 */
class PersistentDataEditorImpl(override val origin: PersistentDataContainer) : PersistentDataEditor {
    /**
     * 指定したキーを持っているかどうか判定します。
     */
    override fun has(key: NamespacedKey): Boolean {
        // This overload checks only whether the key is present, whatever type its value is stored
        // under.
        return origin.has(key)
    }

    /**
     * 指定したキーに値を設定します。
     */
    override fun <T> set(key: NamespacedKey, data: PersistentDataType<T, T>, value: T) {
        origin.set(key, data, value)
    }

    /**
     * 指定したキーを削除します。
     */
    override fun remove(key: NamespacedKey) {
        origin.remove(key)
    }
}
