package com.welvorio.devcore.adventure

import com.welvorio.devcore.adventure.builder.ComponentBuilder
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextColor
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.floor
import kotlin.time.Duration

/**
 * Creates a visual progress bar component.
 *
 * @param progress value between 0.0 and 1.0
 * @param length total length of the bar
 * @param filled string to use for completed portion
 * @param empty string to use for remaining portion
 * @param filledColor color of the completed portion
 * @param emptyColor color of the remaining portion
 * @return a [Component] representing the progress bar
 */
fun progressBar(
    progress: Double,
    length: Int,
    filled: String = "█",
    empty: String = "░",
    filledColor: TextColor = NamedTextColor.GREEN,
    emptyColor: TextColor = NamedTextColor.DARK_GRAY,
): Component {
    require(progress.isFinite() && progress in 0.0..1.0) { "Progress must be between 0.0 and 1.0" }
    require(length >= 0) { "Length must be non-negative" }
    // Flooring keeps the bar from looking complete too early, e.g. progress 0.99 with length 10
    // gives 9 filled and 1 empty. Because progress is at most 1.0, the empty count never goes
    // negative.
    val filledCount = floor(progress * length).toInt()
    return Component.text()
        .append(Component.text(filled.repeat(filledCount), filledColor))
        .append(Component.text(empty.repeat(length - filledCount), emptyColor))
        .build()
}

/**
 * Formats a [kotlin.time.Duration] to a string.
 *
 * @param duration the duration to format
 * @param style the formatting style
 * @param units custom labels for units
 * @return formatted duration string
 */
fun formatDurationString(
    duration: Duration,
    style: DurationStyle = DurationStyle.SHORT,
    units: DurationUnits = DurationUnits(),
): String {
    // Negative durations are rejected because the divisions and remainders below would otherwise
    // produce negative fields.
    require(!duration.isNegative()) { "Duration must be non-negative" }
    val millis = duration.inWholeMilliseconds
    val days = millis / 86_400_000
    val hours = (millis / 3_600_000) % 24
    val minutes = (millis / 60_000) % 60
    val seconds = (millis / 1_000) % 60
    val milliseconds = millis % 1_000

    if (style == DurationStyle.CLOCK) {
        // Total hours are used here instead of the value wrapped at 24, so days fold into the hour
        // field, e.g. 26h 5m gives "26:05:00". Milliseconds are dropped in this style.
        val hoursTotal = millis / 3_600_000
        return if (hoursTotal > 0) {
            String.format(Locale.ROOT, "%d:%02d:%02d", hoursTotal, minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
        }
    }

    val values = listOf(days, hours, minutes, seconds, milliseconds)

    if (style == DurationStyle.SHORT) {
        val labels = listOf("d", "h", "m", "s", "ms")
        // Zero fields are skipped, so 1h 0m 5s gives "1h 5s". A zero duration, or one under a
        // millisecond, gives "0s".
        return values.zip(labels)
            .filter { (value, _) -> value != 0L }
            .joinToString(" ") { (value, label) -> "$value$label" }
            .ifEmpty { "0s" }
    }

    val labels = listOf(units.day, units.hour, units.minute, units.second, units.millisecond)
    // Only a value of exactly 1 takes the first (singular) label. Every other value takes the
    // second, including the "0" fallback.
    return values.zip(labels)
        .filter { (value, _) -> value != 0L }
        .joinToString(", ") { (value, names) ->
            val label = if (value == 1L) names.first else names.second
            "$value $label"
        }
        .ifEmpty { "0 ${units.second.second}" }
}

/**
 * Creates a [Component] from a formatted [kotlin.time.Duration].
 *
 * @param duration the duration to format
 * @param style the formatting style
 * @param units custom labels for units
 * @return the formatted component
 */
fun formatDuration(
    duration: Duration,
    style: DurationStyle = DurationStyle.SHORT,
    units: DurationUnits = DurationUnits(),
): Component = Component.text(formatDurationString(duration, style, units))

/**
 * Formats a number using the specified [Locale].
 *
 * @param number the number to format
 * @param locale the locale for formatting
 * @return formatted number string
 */
fun formatNumber(number: Number, locale: Locale = Locale.getDefault()): String {
    return NumberFormat.getNumberInstance(locale).format(number)
}

/**
 * Formats a number with suffixes (K, M, B, T).
 *
 * @param number the number to format
 * @param locale the locale for formatting
 * @param fractionDigits maximum number of decimal places
 * @return compact number string
 */
fun formatCompact(number: Number, locale: Locale = Locale.getDefault(), fractionDigits: Int = 1): String {
    require(fractionDigits >= 0) { "Fraction digits must be non-negative" }
    val value = number.toDouble()
    val abs = kotlin.math.abs(value)

    // Thresholds are checked largest first against the absolute value, so the sign is kept, e.g.
    // -1500 gives "-1.5K".
    val (divisor, suffix) = when {
        abs >= 1_000_000_000_000 -> 1_000_000_000_000.0 to "T"
        abs >= 1_000_000_000 -> 1_000_000_000.0 to "B"
        abs >= 1_000_000 -> 1_000_000.0 to "M"
        abs >= 1_000 -> 1_000.0 to "K"
        else -> return formatNumber(number, locale)
    }

    val formatter = NumberFormat.getNumberInstance(locale).apply {
        maximumFractionDigits = fractionDigits
        // A minimum of zero fraction digits drops trailing zeros, so 2000 gives "2K" and not
        // "2.0K".
        minimumFractionDigits = 0
    }
    return formatter.format(value / divisor) + suffix
}

/**
 * Appends a visual progress bar to the builder.
 *
 * @param progress value between 0.0 and 1.0
 * @param length total length of the bar
 * @param filled string for completed portion
 * @param empty string for remaining portion
 * @return the resulting builder
 */
fun ComponentBuilder.progress(
    progress: Double,
    length: Int,
    filled: String = "█",
    empty: String = "░",
): ComponentBuilder = append(progressBar(progress, length, filled, empty))

/**
 * Appends a formatted duration to the builder.
 *
 * @param duration the duration to format
 * @param style the formatting style
 * @param units custom labels for units
 * @return the resulting builder
 */
fun ComponentBuilder.duration(
    duration: Duration,
    style: DurationStyle = DurationStyle.SHORT,
    units: DurationUnits = DurationUnits(),
): ComponentBuilder = append(formatDuration(duration, style, units))
