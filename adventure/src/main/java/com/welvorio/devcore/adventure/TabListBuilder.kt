/*
 * Holds a tab list header and footer, both empty by default; each call replaces the value with a
 * component built from its block.
 */
package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.ComponentBuilder

import net.kyori.adventure.text.Component

@AdventureDsl
class TabListBuilder {
    internal var header: Component = Component.empty()
    internal var footer: Component = Component.empty()
    fun header(block: ComponentBuilder.() -> Unit) { header = component(block) }
    fun footer(block: ComponentBuilder.() -> Unit) { footer = component(block) }
}
