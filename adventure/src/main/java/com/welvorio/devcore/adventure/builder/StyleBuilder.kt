/*
 * Accumulates an Adventure Style through chained calls that each change one Style.Builder and
 * return this builder, so a DSL block can set color, decorations, font, click and hover events and
 * insertion in any order. Setters that touch the same property overwrite one another, so the last
 * call wins. A gradient is held apart from the Style: build() returns only the Style, and the
 * gradient is read through the gradient property. reset() is the only method that clears both
 * pieces of state.
 */
package com.welvorio.devcore.adventure.builder

import com.welvorio.devcore.adventure.StyleDsl
import com.welvorio.devcore.adventure.component
import java.net.URL
import net.kyori.adventure.key.Key
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.Style
import net.kyori.adventure.text.format.TextColor
import net.kyori.adventure.text.format.TextDecoration

@StyleDsl
@PublishedApi
internal class StyleBuilder @PublishedApi internal constructor() : Styler {
    /**
     * Holds every style change made so far. It is reassigned from each setter's return value, and
     * build() reads it.
     */
    private var builder: Style.Builder = Style.style()
    /**
     * Null until one of gradient() or rainbow() runs. It stays null after reset(). It never enters
     * the Style from build().
     */
    private var gradientImpl: GradientImpl? = null

    fun mergeStyle(consumer: Style.Builder.() -> Unit): StyleBuilder {
        // This resolves to Style.Builder's own apply method, so the consumer runs directly on the
        // current builder.
        builder = builder.apply { style -> consumer(style) }
        return this
    }

    override fun mergeStyle(style: Style): StyleBuilder {
        builder = builder.merge(style)
        return this
    }

    override fun mergeStyle(style: Component): StyleBuilder {
        builder = builder.merge(style.style())
        return this
    }


    override fun color(color: TextColor): StyleBuilder {
        builder = builder.color(color)
        return this
    }

    override fun color(color: Int): StyleBuilder {
        builder = builder.color(TextColor.color(color))
        return this
    }

    override fun color(hex: String): StyleBuilder {
        // fromHexString yields null for a string it cannot parse. The builder is then given a null
        // color rather than an exception being thrown.
        builder = builder.color(TextColor.fromHexString(hex))
        return this
    }

    override fun colorIfAbsent(color: TextColor): StyleBuilder {
        builder = builder.colorIfAbsent(color)
        return this
    }

    override fun colorIfAbsent(color: Int): StyleBuilder {
        builder = builder.colorIfAbsent(TextColor.color(color))
        return this
    }

    override fun colorIfAbsent(hex: String): StyleBuilder {
        builder = builder.colorIfAbsent(TextColor.fromHexString(hex))
        return this
    }

    override fun decoration(decoration: TextDecoration): StyleBuilder {
        builder = builder.decorate(decoration)
        return this
    }

    override fun decoration(decoration: Collection<TextDecoration>): StyleBuilder {
        // Each listed decoration is turned on. An empty collection leaves the builder as it was.
        builder = builder.decorate(*decoration.toTypedArray())
        return this
    }

    override fun font(font: Key): StyleBuilder {
        builder = builder.font(font)
        return this
    }

    override fun clickEvent(component: Component): Styler {
        // Copies only the component's click event. A component with no click event hands over
        // null.
        builder = builder.clickEvent(component.clickEvent())
        return this
    }

    override fun runCommand(command: String): Styler {
        // A Style has a single click event slot, so this and every other click setter below
        // replaces whatever click event was set before.
        builder = builder.clickEvent(ClickEvent.runCommand(command))
        return this
    }

    override fun suggestCommand(command: String): Styler {
        builder = builder.clickEvent(ClickEvent.suggestCommand(command))
        return this
    }

    override fun openUrl(url: String): Styler {
        builder = builder.clickEvent(ClickEvent.openUrl(url))
        return this
    }

    override fun openUrl(url: URL): Styler {
        builder = builder.clickEvent(ClickEvent.openUrl(url))
        return this
    }

    override fun copyToClipboard(text: String): Styler {
        builder = builder.clickEvent(ClickEvent.copyToClipboard(text))
        return this
    }

    override fun openFile(file: String): Styler {
        builder = builder.clickEvent(ClickEvent.openFile(file))
        return this
    }

    override fun changePage(page: Int): Styler {
        builder = builder.clickEvent(ClickEvent.changePage(page))
        return this
    }

    override fun changePage(page: String): Styler {
        builder = builder.clickEvent(ClickEvent.changePage(page))
        return this
    }

    override fun clickEvent(event: ClickEvent): Styler {
        builder = builder.clickEvent(event)
        return this
    }

    override fun showText(component: Component): Styler {
        // As with click events, each hover setter replaces the previous hover event.
        builder = builder.hoverEvent(HoverEvent.showText(component))
        return this
    }

    override fun showText(consumer: ComponentBuilder.() -> Unit): Styler {
        // The block is built through component() into a fresh Component first. That Component then
        // becomes the hover text.
        builder = builder.hoverEvent(HoverEvent.showText(component(consumer)))
        return this
    }

    override fun showEntity(key: HoverEvent.ShowEntity): Styler {
        builder = builder.hoverEvent(HoverEvent.showEntity(key))
        return this
    }

    override fun showItem(key: HoverEvent.ShowItem): Styler {
        builder = builder.hoverEvent(HoverEvent.showItem(key))
        return this
    }

    override fun hoverEvent(event: HoverEvent<*>): Styler {
        builder = builder.hoverEvent(event)
        return this
    }

    override fun insertion(text: String): Styler {
        builder = builder.insertion(text)
        return this
    }

    /**
     * The overrides go into a throwaway StyleBuilder, and only its built Style is merged here.
     * When the condition is false, nothing in this builder changes.
     */
    override fun whenTrue(condition: Boolean, overrider: Styler.() -> Unit): Styler {
        if (condition) {
            val builder = StyleBuilder()
            overrider(builder)
            mergeStyle(builder.build())
        }
        return this
    }

    override fun decoration(decoration: TextDecoration, state: Boolean): StyleBuilder {
        // Unlike decoration(TextDecoration), this can also switch a decoration off. For example,
        // passing false records an explicit false state.
        builder = builder.decoration(decoration, state)
        return this
    }

    override fun decoration(decoration: TextDecoration, state: TextDecoration.State): StyleBuilder {
        builder = builder.decoration(decoration, state)
        return this
    }

    /**
     * Each no* method records the decoration as explicitly false, which is not the same as leaving
     * it unset.
     */
    override fun noObfuscated(): Styler {
        builder = builder.decoration(TextDecoration.OBFUSCATED, false)
        return this
    }

    override fun noBold(): Styler {
        builder = builder.decoration(TextDecoration.BOLD, false)
        return this
    }

    override fun noItalic(): Styler {
        builder = builder.decoration(TextDecoration.ITALIC, false)
        return this
    }

    override fun noStrikethrough(): Styler {
        builder = builder.decoration(TextDecoration.STRIKETHROUGH, false)
        return this
    }

    override fun noUnderline(): Styler {
        builder = builder.decoration(TextDecoration.UNDERLINED, false)
        return this
    }

    override fun reset(): Styler {
        // Starts over from an empty Style.Builder rather than clearing individual properties.
        builder = Style.style()
        gradientImpl = null
        return this
    }

    override fun gradient(vararg colors: TextColor): Styler {
        // Builds a new gradient object, so the colors replace any earlier gradient instead of
        // adding to it.
        gradientImpl = GradientImpl().also { it.colors(*colors) }
        return this
    }

    override fun gradient(gradient: Gradient.() -> Unit): Styler {
        // The configuring block receives the fresh GradientImpl before it is stored.
        gradientImpl = GradientImpl().also { gradient(it) }
        return this
    }

    override fun rainbow(): Styler {
        // Shorthand for gradient() with seven fixed colors passed in this order.
        gradientImpl = GradientImpl().also {
            it.colors(
                TextColor.color(0xFF0000),
                TextColor.color(0xFFAA00),
                TextColor.color(0xFFFF00),
                TextColor.color(0x00FF00),
                TextColor.color(0x00AAAA),
                TextColor.color(0x0000FF),
                TextColor.color(0xAA00AA),
            )
        }
        return this
    }

    /**
     * Returns only the accumulated Style. Callers that want the gradient must read the gradient
     * property separately.
     */
    fun build(): Style {
        return builder.build()
    }

    override val gradient: Gradient?
        get() = gradientImpl
}
