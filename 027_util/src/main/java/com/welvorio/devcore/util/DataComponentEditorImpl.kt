package com.welvorio.devcore.util

import io.papermc.paper.datacomponent.DataComponentType

/**
 * Implementation of [DataComponentEditor].
 */
class DataComponentEditorImpl : DataComponentEditor {
  private val types = mutableMapOf<DataComponentType, Any>()

  override fun data(type: DataComponentType, value: Any): DataComponentEditorImpl {
    // A repeated type replaces its earlier value; only the last one is kept.
    types[type] = value
    return this
  }
}
