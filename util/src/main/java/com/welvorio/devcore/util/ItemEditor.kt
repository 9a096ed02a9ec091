package com.welvorio.devcore.util

import net.kyori.adventure.text.Component

/**
 * Interface for editing an [ItemStack].
 */
interface ItemEditor {
  /** The number of items in the stack. */
  var amount: Int
  /** The durability of the item. */
  var durability: Short
  /** The display name of the item. */
  var name: Component
  /** The lore of the item. */
  var lore: List<Component>

  /** Sets the lore of the item. */
  fun lore(lore: List<Component>)
  /** Sets the display name of the item. */
  fun displayName(name: Component)

  /**
   * Edits the data components of the item.
   *
   * @param editor A lambda to configure the [DataComponentEditor].
   */
  fun data(editor: DataComponentEditor.() -> Unit)
}
