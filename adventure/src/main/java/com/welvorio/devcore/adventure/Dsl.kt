/*
 * Runs a builder block against a new ComponentBuilderImpl and turns the collected children into
 * one Component. The overloads differ only in that last step: the default join, a caller-supplied
 * joiner, a JoinConfiguration filled in by a block, or optional compaction, either plain or
 * relative to a parent style. style does the same for Style through StyleBuilder.
 */
package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.ComponentBuilder
import com.welvorio.devcore.adventure.builder.ComponentBuilderImpl
import com.welvorio.devcore.adventure.builder.StyleBuilder
import com.welvorio.devcore.adventure.builder.Styler
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.JoinConfiguration
import net.kyori.adventure.text.format.Style

fun component(consumer: ComponentBuilder.() -> Unit): Component {
    val builder = ComponentBuilderImpl()
    consumer(builder)
    return builder.join()
}

fun component(
    joiner: (ComponentBuilder) -> Component = ComponentBuilder::join,
    consumer: ComponentBuilder.() -> Unit,
): Component {
    val builder = ComponentBuilderImpl()
    consumer(builder)
    return joiner(builder)
}

fun componentJoinConfiguration(
    joiner: JoinConfiguration.Builder.() -> Unit,
    consumer: ComponentBuilder.() -> Unit,
): Component {
    val builder = ComponentBuilderImpl()
    consumer(builder)

    // Filled in by the caller's block and built only after the children have been collected, then
    // handed to join.
    val config = JoinConfiguration.builder()
    joiner(config)
    return builder.join(config.build())
}


fun component(isCompact: Boolean, consumer: ComponentBuilder.() -> Unit): Component {
    val builder = ComponentBuilderImpl()
    consumer(builder)
    val component = builder.join()
    return if (isCompact) component.compact() else component
}

fun component(
    isCompact: Boolean,
    parentStyle: Style,
    consumer: ComponentBuilder.() -> Unit,
): Component {
    val builder = ComponentBuilderImpl()
    consumer(builder)
    val component = builder.join()
    return if (isCompact) component.compactUnder(parentStyle) else component
}

// Compacts as if nested under a parent with the given style, then strips the inherited parts
private fun Component.compactUnder(parentStyle: Style): Component {
    val wrapped = Component.text()
        .style(parentStyle)
        .append(this)
        .build()
    val compactWrapped = wrapped.compact()
    // unmerge removes the parent's style properties from the compacted root. For example, a red
    // child under a red parent ends up with no color of its own, so it still renders red once it
    // is placed under that parent.
    return compactWrapped.style(compactWrapped.style().unmerge(parentStyle))
}

inline fun style(consumer: (Styler) -> Unit): Style {
    val builder = StyleBuilder()
    consumer(builder)
    return builder.build()
}
