package com.welvorio.devcore.util

import io.papermc.paper.datacomponent.DataComponentType

/**
 * Interface for editing data components of an item.
 */
interface DataComponentEditor {
  /**
   * Sets a data value for a [DataComponentType].
   *
   * @param type The type of the data component.
   * @param value The value to store.
   * @return The editor instance for chaining.
   */
  fun data(type: DataComponentType, value: Any): DataComponentEditor
}
