/*
 * Runs anvil text prompts keyed by player UUID: ask opens an anvil holding paper named with the
 * initial text and stores the callback, and a click on the result slot reads the typed text
 * through the version-specific provider and completes the session if the text is non-blank.
 * Closing the inventory drops the session without a callback.
 */
package com.welvorio.devcore.anvilinput

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent
import org.bukkit.event.inventory.InventoryType
import org.bukkit.inventory.ItemStack
import org.bukkit.plugin.Plugin

/**
 * プラグインごとの金床入力セッションを管理するマネージャ。
 *
 * 内部で [AnvilTextProvider] の遅延読み込みと、[ask] によるセッション登録・
 * 入力イベント監視を担う。直接インスタンス化してもよいが、通常は [anvilInputs] を利用する。
 *
 * @param plugin このマネージャに紐づくプラグイン
 */
class AnvilInputManager(private val plugin: Plugin) : Listener, AutoCloseable {

    private val sessions = ConcurrentHashMap<UUID, Session>()

    private val provider: AnvilTextProvider by lazy { providers.load() }

    init {
        Bukkit.getPluginManager().registerEvents(this, plugin)
    }

    /**
     * [player] に金床 GUI を開き、確定された文字列を [callback] に通知する。
     *
     * 同一プレイヤーに対し複数のセッションを同時に開くと後勝ち。
     */
    fun ask(player: Player, title: Component, initial: String, callback: (String) -> Unit) {
        val inv = Bukkit.createInventory(null, InventoryType.ANVIL, title)
        val paper = ItemStack(Material.PAPER).apply {
            itemMeta = itemMeta.apply { displayName(Component.text(initial)) }
        }

        inv.setItem(0, paper)
        player.openInventory(inv)
        // Stored after openInventory, because opening a view closes any current one, and onClose
        // would otherwise remove the new session.
        sessions[player.uniqueId] = Session(callback)
    }

    @EventHandler
    fun onClick(event: InventoryClickEvent) {
        // Raw slot numbers count the anvil's slots first, so 2 is its result slot and never a slot
        // in the player's own inventory.
        if (event.rawSlot != 2) return // スロットは金床の結果スロット

        val session = sessions[event.whoClicked.uniqueId] ?: return

        // The click is cancelled before the text is checked, so the paper can't be taken out even
        // when the input is empty.
        event.isCancelled = true

        val text = provider.renameText(event.view)?.trim().orEmpty()
        if (text.isEmpty()) return // 空文字は確定させない

        // Removed before the callback runs, so a callback that calls ask again keeps its new
        // session.
        sessions.remove(event.whoClicked.uniqueId)
        event.whoClicked.closeInventory()
        session.callback(text)
    }

    @EventHandler
    fun onClose(event: InventoryCloseEvent) {
        sessions.remove(event.player.uniqueId)
    }

    override fun close() {
        sessions.clear()
        HandlerList.unregisterAll(this)
    }

    private data class Session(val callback: (String) -> Unit)
}
