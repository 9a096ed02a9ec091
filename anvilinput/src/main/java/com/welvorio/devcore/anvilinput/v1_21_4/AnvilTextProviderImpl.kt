/*
 * Reads the rename text straight from an AnvilView, returning null when the view is any other
 * kind.
 */
package com.welvorio.devcore.anvilinput.v1_21_4

import com.welvorio.devcore.anvilinput.AnvilTextProvider
import org.bukkit.inventory.InventoryView
import org.bukkit.inventory.view.AnvilView

/** 1.21 以降用: 金床ビューのリネームテキストを読む。 */
class AnvilTextProviderImpl : AnvilTextProvider {
    override fun renameText(view: InventoryView): String? = (view as? AnvilView)?.renameText
}
