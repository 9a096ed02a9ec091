package com.welvorio.devcore.adventure.builder

import com.welvorio.devcore.adventure.StyleDsl
import java.net.URL
import net.kyori.adventure.key.Key
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.Style
import net.kyori.adventure.text.format.TextColor
import net.kyori.adventure.text.format.TextDecoration

/**
 * Sets the parts of a [Style]: color, decorations, font, click and hover events, insertion, and a
 * gradient kept beside the style.
 *
 * Every setter returns the styler, so calls can be chained.
 */
@StyleDsl
interface Styler {

  fun mergeStyle(style: Style): Styler

  fun mergeStyle(style: Component): Styler

  fun color(color: TextColor): Styler

  fun color(color: Int): Styler

  fun color(hex: String): Styler

  fun colorIfAbsent(color: TextColor): Styler

  fun colorIfAbsent(color: Int): Styler

  fun colorIfAbsent(hex: String): Styler

  fun decoration(decoration: TextDecoration): Styler

  fun decoration(decoration: Collection<TextDecoration>): Styler

  fun decoration(decoration: TextDecoration, state: Boolean): Styler

  fun decoration(decoration: TextDecoration, state: TextDecoration.State): Styler

  fun noObfuscated(): Styler

  fun noBold(): Styler

  fun noItalic(): Styler

  fun noStrikethrough(): Styler

  fun noUnderline(): Styler

  fun font(font: Key): Styler

  fun clickEvent(component: Component): Styler

  fun clickEvent(event: ClickEvent): Styler

  fun runCommand(command: String): Styler

  fun suggestCommand(command: String): Styler

  fun openUrl(url: String): Styler

  fun openUrl(url: URL): Styler

  fun copyToClipboard(text: String): Styler

  fun openFile(file: String): Styler

  fun changePage(page: Int): Styler

  fun changePage(page: String): Styler

  fun showText(component: Component): Styler

  fun showText(consumer: ComponentBuilder.() -> Unit): Styler

  fun showEntity(key: HoverEvent.ShowEntity): Styler

  fun showItem(key: HoverEvent.ShowItem): Styler

  fun hoverEvent(event: HoverEvent<*>): Styler

  fun insertion(text: String): Styler

  /**
   * Applies [overrider] only when [condition] holds.
   */
  fun whenTrue(condition: Boolean, overrider: Styler.() -> Unit): Styler

  /**
   * Clears the style and the gradient.
   */
  fun reset(): Styler

  fun gradient(vararg colors: TextColor): Styler

  fun gradient(gradient: Gradient.() -> Unit): Styler

  fun rainbow(): Styler

  /** The gradient last set, or null when none is set. */
  val gradient: Gradient?
}
