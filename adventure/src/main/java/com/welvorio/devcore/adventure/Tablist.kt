/*
 * Builds the header and footer once from the block, then sends them to one audience or to each
 * audience in a collection.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.audience.Audience

fun Audience.sendTabList(block: TabListBuilder.() -> Unit) {
    val list = TabListBuilder().apply(block)
    sendPlayerListHeaderAndFooter(list.header, list.footer)
}

fun Collection<Audience>.sendTabList(block: TabListBuilder.() -> Unit) {
    val list = TabListBuilder().apply(block)
    forEach { it.sendPlayerListHeaderAndFooter(list.header, list.footer) }
}
