/*
 * Estimates the chat pixel width of text: of(Component) walks the component tree recursively,
 * settles bold for each node and passes it down to the children, while of(String) only sums plain
 * character widths and ignores any styling.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.TextDecoration

/**
 * adventure の [Component] がチャットに描画されたときのピクセル幅を推定する。
 *
 * 各文字の幅に文字間の 1px を加え、ボールドではスペース以外の文字にさらに 1px を加える。
 * ボールドの指定は子コンポーネントへ引き継がれる。
 */
object TextWidth {
  /** 文字間のピッチ。 */
  private const val LETTER_SPACING = 1
  private const val BOLD_EXTRA = 1

  private val NARROW = setOf('!', ',', '.', ':', ';', 'i', '|', '\'', '`')
  private val WIDE = setOf('@', 'M', 'W', 'm', 'w')

  fun of(component: Component): Int = width(component, inheritedBold = false)

  /**
   * Bold is never applied here; for example, "Hi" gives (5+1) + (2+1) = 9.
   */
  fun of(text: String): Int = text.sumOf(::charWidth)

  private fun width(component: Component, inheritedBold: Boolean): Int {
    // Only NOT_SET inherits the parent's bold, so an explicit FALSE on a child stops bold for that
    // child and its subtree.
    val bold = component.decoration(TextDecoration.BOLD) == TextDecoration.State.TRUE ||
      (component.decoration(TextDecoration.BOLD) == TextDecoration.State.NOT_SET && inheritedBold)
    // Components that are not TextComponent add 0 of their own, but their children are still
    // counted.
    val own = (component as? TextComponent)?.content()?.sumOf { c ->
      charWidth(c) + if (bold && c != ' ') BOLD_EXTRA else 0
    } ?: 0
    return own + component.children().sumOf { width(it, bold) }
  }

  /**
   * Example: 'm' is 6+1 = 7 and ' ' is 4+1 = 5, so a bold "m " gives 8+5 = 13.
   */
  private fun charWidth(c: Char): Int = when {
    c == ' ' -> 4
    c in NARROW -> 2
    c in WIDE -> 6
    // ASCII 以外は 10 px として扱う。
    c.code > 127 -> 10
    else -> 5
  } + LETTER_SPACING
}
