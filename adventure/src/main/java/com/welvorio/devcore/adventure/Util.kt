/*
 * Extension helpers that convert between strings and adventure components through ComponentType,
 * plus a list helper that replaces the last element.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.Style

/**
 * Does nothing on an empty list and never calls the transformer there.
 */
fun <T> MutableList<T>.updateLast(transformer: (T) -> T) {
  if (this.isEmpty()) return
  this[this.lastIndex] = transformer(this[this.lastIndex])
}

fun String.component(): Component {
  return ComponentType.get(this).deserialize(this)
}

fun String.component(style: Style) = component().style(style)

/**
 * Uses LEGACY_AMPERSAND by default, and the text property relies on that default.
 */
fun Component.text(out: ComponentType = ComponentType.LEGACY_AMPERSAND) = out.serialize(this)

val String.component get() = component()
val Component.text get() = text()
