package com.welvorio.devcore.anvilinput

import org.bukkit.inventory.InventoryView

/** サーバーの MC バージョンごとに実装される金床SPI。 */
interface AnvilTextProvider {
    /** 金床 GUI を開いたプレイヤーが現在入力中のリネームテキスト。 */
    fun renameText(view: InventoryView): String?
}
