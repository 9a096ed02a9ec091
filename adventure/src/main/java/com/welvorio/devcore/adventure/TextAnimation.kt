/*
 * Defines a text effect that returns a component for a frame index, plus factories for typewriter,
 * scroll, blink and gradient sweep animations. The typewriter and scroll factories flatten the
 * component to plain text and reapply only its root style.
 */
package com.welvorio.devcore.adventure

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.TextColor
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer

@AdventureDsl
/**
 * Immutable frame source for text effects.
 */
fun interface TextAnimation {
    fun frame(index: Int): Component

    companion object {
        /** Reveals text one character per frame. Grapheme clusters are approximated by [String.take]; use ICU for strict emoji segmentation. */
        fun typewriter(component: Component): FiniteTextAnimation =
            PlainTextComponentSerializer.plainText().serialize(component).let { text ->
                FiniteTextAnimation(text.length.coerceAtLeast(1)) {
                    // Frame i shows the first i+1 characters, capped at the text length; empty
                    // text still yields one frame.
                    Component.text(text.take((it + 1).coerceAtMost(text.length))).style(component.style())
                }
            }

        fun scroll(component: Component, width: Int, padding: Int = 3): FiniteTextAnimation {
            require(width > 0 && padding >= 0)
            return PlainTextComponentSerializer.plainText().serialize(component).let { text ->
                val loop = text + " ".repeat(padding)
                // With text "ab" and padding 1, the loop is "ab " (length 3); frame 1 drops one
                // character from "ab ab " and takes width characters, so width 2 gives "b ".
                FiniteTextAnimation(loop.length.coerceAtLeast(1)) { index ->
                    Component.text((loop + loop).drop(index % loop.length.coerceAtLeast(1)).take(width)).style(component.style())
                }
            }
        }

        fun blink(component: Component, on: Int = 10, off: Int = 10): FiniteTextAnimation {
            require(on > 0 && off > 0)
            // Frames 0 to on-1 show the component and the next off frames show empty; on=2 and
            // off=1 give shown, shown, empty.
            return FiniteTextAnimation(on + off) { if (it % (on + off) < on) component else Component.empty() }
        }

        fun gradientSweep(text: String, vararg colors: TextColor): FiniteTextAnimation {
            require(colors.size >= 2)
            return FiniteTextAnimation(text.length.coerceAtLeast(1)) { frame ->
                component {
                    text(text) {
                        gradient {
                            colors(*colors)
                            // The phase is frame divided by text length, so 4 characters give
                            // phases 0, 0.25, 0.5 and 0.75.
                            phase(frame.toFloat() / text.length.coerceAtLeast(1))
                        }
                    }
                }
            }
        }
    }
}
