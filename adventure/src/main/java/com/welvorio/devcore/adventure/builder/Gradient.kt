/*
 * Sets gradient colors, phase and weights fluently, with each method returning a Gradient so calls
 * chain.
 */
package com.welvorio.devcore.adventure.builder

import com.welvorio.devcore.adventure.StyleDsl
import net.kyori.adventure.text.format.TextColor

@StyleDsl
interface Gradient {

  fun colors(vararg colors: TextColor): Gradient

  fun phase(phase: Float): Gradient

  fun weights(vararg weights: Double): Gradient

}
