package com.welvorio.devcore.entity

import org.bukkit.entity.Entity
import org.bukkit.metadata.FixedMetadataValue
import org.bukkit.plugin.java.JavaPlugin

/**
 * このエンティティにメタデータを設定します。
 * JAVAプラグイン向けの版
 *
 * @param plugin プラグインインスタンス
 * @param key メタデータのキー
 * @param value 値
 */
fun Entity.setMetadata(plugin: JavaPlugin, key: String, value: Any) {
    setMetadata(key, FixedMetadataValue(plugin, value))
}

/**
 * 指定したキーを取得し、型キャストします。
 */
inline fun <reified T> Entity.getMetadataValue(key: String): T? {
    // Only the first value is read. A missing key or a value of another type yields null.
    return getMetadata(key).firstOrNull()?.value() as? T
}
