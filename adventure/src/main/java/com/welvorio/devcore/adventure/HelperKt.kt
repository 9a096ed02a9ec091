@file:JvmName("HelperKt")

package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.ComponentBuilder
import java.time.Duration
import kotlin.math.abs
import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.title.Title
import net.kyori.adventure.title.TitlePart

/**
 * Sends a [Component] message to an [Audience].
 * This is a convenience extension for [Audience.sendMessage].
 *
 * @param component the message to send.
 */
public fun Audience.send(component: Component) {
  sendMessage(component)
}

/**
 * Sends a [Component] message to a [Collection] of [Audience]s.
 *
 * @param component the message to send.
 */
public fun Collection<Audience>.send(component: Component) {
  forEach { it.sendMessage(component) }
}

/**
 * Builds and sends a [Component] to an [Audience] using the provided [consumer].
 *
 * @param consumer a lambda with a [ComponentBuilder] receiver.
 */
public fun Audience.send(consumer: ComponentBuilder.() -> Unit) {
  sendMessage(component(consumer))
}

/**
 * Builds a [Component] once and sends it to a [Collection] of [Audience]s.
 *
 * @param consumer a lambda with a [ComponentBuilder] receiver.
 */
public fun Collection<Audience>.send(consumer: ComponentBuilder.() -> Unit) {
  // Building before the loop runs the consumer once, however many audiences there are. It still
  // runs when the collection is empty.
  val message = component(consumer)
  forEach { it.sendMessage(message) }
}

/**
 * Builds a [Component] using a [joiner] and a [consumer], then sends it to an [Audience].
 *
 * @param joiner a lambda that joins the parts into a single [Component]. Defaults to [ComponentBuilder.join].
 * @param consumer a lambda with a [ComponentBuilder] receiver.
 */
public fun Audience.send(
  joiner: ComponentBuilder.() -> Component = ComponentBuilder::join,
  consumer: ComponentBuilder.() -> Unit
) {
  sendMessage(component(joiner, consumer))
}

/**
 * Builds a [Component] once using a [joiner] and a [consumer], then sends it to a [Collection] of [Audience]s.
 *
 * @param joiner a lambda that joins the parts into a single [Component]. Defaults to [ComponentBuilder.join].
 * @param consumer a lambda with a [ComponentBuilder] receiver.
 */
public fun Collection<Audience>.send(
  joiner: ComponentBuilder.() -> Component = ComponentBuilder::join,
  consumer: ComponentBuilder.() -> Unit
) {
  // The joiner and consumer run once here, not once per audience, so side effects in them happen a
  // single time.
  val message = component(joiner, consumer)
  forEach { it.sendMessage(message) }
}

/**
 * Builds and sends a [Component] to the [Audience]'s action bar using the provided [consumer].
 *
 * @param consumer a lambda with a [ComponentBuilder] receiver.
 */
public fun Audience.actionBar(consumer: ComponentBuilder.() -> Unit) {
  sendActionBar(component(consumer))
}

/**
 * Builds a [Component] once and sends it to the action bar of a [Collection] of [Audience]s.
 *
 * @param consumer a lambda with a [ComponentBuilder] receiver.
 */
public fun Collection<Audience>.actionBar(consumer: ComponentBuilder.() -> Unit) {
  // Each audience gets this same message, and the consumer runs only once.
  val message = component(consumer)
  forEach { it.sendActionBar(message) }
}

/**
 * Converts a [Double] representing seconds into a [Duration].
 *
 * @param seconds the duration in seconds.
 * @return the [Duration].
 * @throws IllegalArgumentException if [seconds] is not finite or is negative.
 */
public fun toDuration(seconds: Double): Duration {
  // NaN fails every comparison and infinities exceed MAX_VALUE, so this rejects NaN, both
  // infinities and negatives. Negative zero passes because it compares equal to 0.
  require(abs(seconds) <= Double.MAX_VALUE && seconds >= 0) { "Seconds must be finite and non-negative" }
  // Anything below a millisecond is truncated, so 1.2345 becomes 1234 ms. A product too large for
  // a Long saturates at Long.MAX_VALUE instead of wrapping.
  return Duration.ofMillis((seconds * 1000).toLong())
}

/**
 * Converts a [Duration] into a [Double] representing seconds.
 *
 * @param duration the duration to convert.
 * @return the duration in seconds.
 */
public fun fromDuration(duration: Duration): Double {
  // Nanoseconds below a millisecond are dropped before dividing, so 1500 ms plus 999 ns gives 1.5.
  return duration.toMillis() / 1000.0
}

/**
 * Sends a [Title] to an [Audience].
 *
 * @param fadeInSeconds the fade-in duration in seconds.
 * @param staySeconds the stay duration in seconds.
 * @param fadeOutSeconds the fade-out duration in seconds.
 * @param title lambda to build the title [Component].
 * @param subtitle lambda to build the subtitle [Component].
 */
public fun Audience.title(
  fadeInSeconds: Double = fromDuration(Title.DEFAULT_TIMES.fadeIn()),
  staySeconds: Double = fromDuration(Title.DEFAULT_TIMES.stay()),
  fadeOutSeconds: Double = fromDuration(Title.DEFAULT_TIMES.fadeOut()),
  title: ComponentBuilder.() -> Unit,
  subtitle: ComponentBuilder.() -> Unit,
) {
  // All three durations are converted before showTitle runs, so an invalid time throws before the
  // audience sees anything.
  showTitle(
    Title.title(
      component(title),
      component(subtitle),
      Title.Times.times(toDuration(fadeInSeconds), toDuration(staySeconds), toDuration(fadeOutSeconds)),
    ),
  )
}

/**
 * Sends a [Title] to a [Collection] of [Audience]s.
 *
 * @param fadeInSeconds the fade-in duration in seconds.
 * @param staySeconds the stay duration in seconds.
 * @param fadeOutSeconds the fade-out duration in seconds.
 * @param title lambda to build the title [Component].
 * @param subtitle lambda to build the subtitle [Component].
 */
public fun Collection<Audience>.title(
  fadeInSeconds: Double = fromDuration(Title.DEFAULT_TIMES.fadeIn()),
  staySeconds: Double = fromDuration(Title.DEFAULT_TIMES.stay()),
  fadeOutSeconds: Double = fromDuration(Title.DEFAULT_TIMES.fadeOut()),
  title: ComponentBuilder.() -> Unit,
  subtitle: ComponentBuilder.() -> Unit,
) {
  // The title is built once, so both lambdas run a single time and every audience gets the same
  // Title, even when the collection is empty.
  val create = createTitle {
    this.title(title)
    this.subtitle(subtitle)
    this.fadeInSeconds = fadeInSeconds
    this.staySeconds = staySeconds
    this.fadeOutSeconds = fadeOutSeconds
  }
  forEach { it.showTitle(create) }
}

/**
 * Sends a [Title] to an [Audience] built using [TitleBuilder].
 *
 * @param builder lambda with [TitleBuilder] receiver.
 */
public fun Audience.title(builder: TitleBuilder.() -> Unit) {
  val title = createTitle(builder)
  showTitle(title)
}

/**
 * Sends a [Title] to a [Collection] of [Audience]s built using [TitleBuilder].
 *
 * @param builder lambda with [TitleBuilder] receiver.
 */
public fun Collection<Audience>.title(builder: TitleBuilder.() -> Unit) {
  // The title is built before the loop, so a builder that throws leaves every audience without a
  // title.
  val title = createTitle(builder)
  forEach { it.showTitle(title) }
}

/**
 * Creates a [Title] using [TitleBuilder].
 *
 * @param builder lambda with [TitleBuilder] receiver.
 * @return the built [Title].
 */
public fun createTitle(builder: TitleBuilder.() -> Unit): Title {
  // A fresh builder on every call keeps settings from leaking between titles.
  val titleBuilder = TitleBuilder.Companion.Builder()
  builder(titleBuilder)
  return titleBuilder.build()
}

/**
 * Updates the title parts for an [Audience].
 *
 * @param title the new title [Component]. If null, the title part is not updated.
 * @param subtitle the new subtitle [Component]. If null, the subtitle part is not updated.
 * @param times the new [Title.Times]. If null, the times part is not updated.
 */
public fun Audience.updateTitle(
  title: Component? = null,
  subtitle: Component? = null,
  times: Title.Times? = null,
) {
  // Each non-null part goes out as its own packet, in the order title, subtitle, times. Passing
  // all nulls sends nothing.
  if (title != null) sendTitlePart(TitlePart.TITLE, title)
  if (subtitle != null) sendTitlePart(TitlePart.SUBTITLE, subtitle)
  if (times != null) sendTitlePart(TitlePart.TIMES, times)
}

/**
 * Updates the title parts for a [Collection] of [Audience]s.
 *
 * @param title the new title [Component]. If null, the title part is not updated.
 * @param subtitle the new subtitle [Component]. If null, the subtitle part is not updated.
 * @param times the new [Title.Times]. If null, the times part is not updated.
 */
public fun Collection<Audience>.updateTitle(
  title: Component? = null,
  subtitle: Component? = null,
  times: Title.Times? = null,
) = forEach { it.updateTitle(title, subtitle, times) }

/**
 * Clears the title for all audiences in the [Collection].
 */
public fun Collection<Audience>.clearTitle() = forEach(Audience::clearTitle)

/**
 * Resets the title for all audiences in the [Collection].
 */
public fun Collection<Audience>.resetTitle() = forEach(Audience::resetTitle)
