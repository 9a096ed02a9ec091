package com.welvorio.devcore.adventure

/**
 * Singular/plural word pairs for duration units. Override individual fields to
 * localize or restyle the units.
 */
public data class DurationUnits(
    val day: Pair<String, String> = "day" to "days",
    val hour: Pair<String, String> = "hour" to "hours",
    val minute: Pair<String, String> = "minute" to "minutes",
    val second: Pair<String, String> = "second" to "seconds",
    val millisecond: Pair<String, String> = "millisecond" to "milliseconds",
)
