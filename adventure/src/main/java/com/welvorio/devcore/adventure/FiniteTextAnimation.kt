/*
 * Fixed-length animation that wraps any index into range, so with length 4, index -1 renders frame
 * 3.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.text.Component

class FiniteTextAnimation(
    val length: Int,
    private val renderer: (Int) -> Component,
) : TextAnimation {
    init {
        require(length > 0)
    }

    override fun frame(index: Int): Component = renderer(Math.floorMod(index, length))
}
