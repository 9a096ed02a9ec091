/*
 * Builds an adventure Title through a DSL. The title and subtitle blocks each replace the stored
 * component. Each of the three timings can be set in ticks or in seconds. build() then resolves
 * every timing in order: ticks first, then seconds, then Title.DEFAULT_TIMES.
 */
package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.ComponentBuilder
import java.time.Duration
import net.kyori.adventure.text.Component
import net.kyori.adventure.title.Title
import net.kyori.adventure.util.Ticks

@TitleDsl
interface TitleBuilder {

  fun title(consumer: ComponentBuilder.() -> Unit)

  fun subtitle(consumer: ComponentBuilder.() -> Unit)

  var fadeIn: Long
  var fadeInSeconds: Double

  var stay: Long
  var staySeconds: Double

  var fadeOut: Long
  var fadeOutSeconds: Double

  companion object {
    class Builder : TitleBuilder {
      private var title: Component = Component.empty()
      private var subtitle: Component = Component.empty()

      /**
       * -1 marks a timing as unset, so a seconds value of exactly -1.0 also counts as unset.
       */
      val def = -1L

      override var fadeIn = def
      override var stay = def
      override var fadeOut = def

      override var fadeInSeconds = def.toDouble()
      override var staySeconds = def.toDouble()
      override var fadeOutSeconds = def.toDouble()

      // Ticks take precedence over seconds; when neither is set the given default is used.
      private fun tickOrSec(tick: Long, sec: Double, duration: Duration): Duration {
        return when {
          tick != def -> {
            // Any tick value other than -1 reaches this check, so for example fadeIn = -5 throws
            // IllegalArgumentException when build() runs.
            require(tick >= 0) { "Ticks must be non-negative" }
            Ticks.duration(tick)
          }

          sec != def.toDouble() -> toDuration(sec)
          else -> duration
        }
      }

      /**
       * A second call replaces the earlier title instead of appending to it.
       */
      override fun title(consumer: ComponentBuilder.() -> Unit) {
        this.title = component(consumer)
      }

      override fun subtitle(consumer: ComponentBuilder.() -> Unit) {
        this.subtitle = component(consumer)
      }

      /**
       * Example: fadeIn = 10 with fadeInSeconds = 2.0 yields 10 ticks, which is 500 ms. A stay
       * left unset falls back to Title.DEFAULT_TIMES.stay().
       */
      fun build(): Title {
        return Title.title(
          title,
          subtitle,
          Title.Times.times(
            tickOrSec(fadeIn, fadeInSeconds, Title.DEFAULT_TIMES.fadeIn()),
            tickOrSec(stay, staySeconds, Title.DEFAULT_TIMES.stay()),
            tickOrSec(fadeOut, fadeOutSeconds, Title.DEFAULT_TIMES.fadeOut())
          )
        )
      }
    }
  }
}
