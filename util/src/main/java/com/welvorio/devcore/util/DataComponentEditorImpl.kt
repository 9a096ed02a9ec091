/*
 * Gathers component values by type through chained data calls, then writes them onto an item stack
 * in applyTo, where non-valued types ignore their stored value.
 */
package com.welvorio.devcore.util

import io.papermc.paper.datacomponent.DataComponentType
import org.bukkit.inventory.ItemStack

/**
 * Implementation of [DataComponentEditor].
 */
class DataComponentEditorImpl : DataComponentEditor {
  /**
   * A repeated type overwrites its earlier value, and mutableMapOf keeps insertion order for
   * applyTo.
   */
  private val types = mutableMapOf<DataComponentType, Any>()

  override fun data(type: DataComponentType, value: Any): DataComponentEditorImpl {
    types[type] = value
    return this
  }

  /** Hands every stored value to [item]. */
  @Suppress("UNCHECKED_CAST")
  internal fun applyTo(item: ItemStack) {
    types.forEach { (type, value) ->
      when (type) {
        is DataComponentType.Valued<*> -> item.setData(type as DataComponentType.Valued<Any>, value)
        is DataComponentType.NonValued -> item.setData(type)
      }
    }
  }
}
