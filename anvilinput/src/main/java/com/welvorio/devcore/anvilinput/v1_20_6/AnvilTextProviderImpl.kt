/*
 * Casts the view's top inventory to AnvilInventory for its rename text, giving null for any other
 * inventory.
 */
package com.welvorio.devcore.anvilinput.v1_20_6

import com.welvorio.devcore.anvilinput.AnvilTextProvider
import org.bukkit.inventory.AnvilInventory
import org.bukkit.inventory.InventoryView

/** 1.20.6 用: 金床インベントリのリネームテキストを読む。 */
class AnvilTextProviderImpl : AnvilTextProvider {
    override fun renameText(view: InventoryView): String? = (view.topInventory as? AnvilInventory)?.renameText
}
