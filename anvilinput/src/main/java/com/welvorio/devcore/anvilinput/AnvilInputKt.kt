/*
 * Connects callers to anvil text prompts: a version table picks the AnvilTextProvider
 * implementation, a map holds one AnvilInputManager per plugin, and the Player extension passes
 * each prompt to that plugin's manager.
 */
package com.welvorio.devcore.anvilinput

import com.welvorio.devcore.util.VersionedImpls
import com.welvorio.devcore.util.versioned
import java.util.concurrent.ConcurrentHashMap
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

/** 各 MC バージョンの実装をバージョン順に登録。 */
internal val providers: VersionedImpls<AnvilTextProvider> =
    versioned("anvil input") {
        since("1.20.6", "com.welvorio.devcore.anvilinput.v1_20_6.AnvilTextProviderImpl")
        since("1.21", "com.welvorio.devcore.anvilinput.v1_21_4.AnvilTextProviderImpl")

        supportedBefore("1.22")
    }

/**
 * computeIfAbsent creates at most one manager per plugin even under concurrent calls, so its
 * listener is registered only once.
 */
private val MANAGERS = ConcurrentHashMap<Plugin, AnvilInputManager>()

/** プラグインごとに遅延生成される [AnvilInputManager]。初回呼び出しでリスナーが登録される。 */
fun Plugin.anvilInputs(): AnvilInputManager =
    MANAGERS.computeIfAbsent(this) { AnvilInputManager(it) }

/**
 * このプレイヤーが金床に入力した文字列で [callback] を発火する便利エントリ。
 */
fun Player.askText(plugin: Plugin, title: Component, initial: String = "", callback: (String) -> Unit) {
    plugin.anvilInputs().ask(this, title, initial, callback)
}
