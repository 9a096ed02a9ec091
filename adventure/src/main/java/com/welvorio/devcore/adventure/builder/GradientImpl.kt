/*
 * Stores gradient settings that are readable from outside but set only through the Gradient
 * methods. Each call replaces the previous value instead of merging, so colors(a) then colors(b)
 * keeps only b.
 */
package com.welvorio.devcore.adventure.builder

import net.kyori.adventure.text.format.TextColor

class GradientImpl : Gradient {
  var colors: List<TextColor> = emptyList()
    private set

  var phase: Float = 0f
    private set

  var weights: List<Double> = emptyList()
    private set

  override fun colors(vararg colors: TextColor): Gradient {
    // toList copies the vararg array, so later changes to an array passed by the caller do not
    // show up here.
    this.colors = colors.toList()
    return this
  }

  override fun phase(phase: Float): Gradient {
    this.phase = phase
    return this
  }

  override fun weights(vararg weights: Double): Gradient {
    this.weights = weights.toList()
    return this
  }
}
