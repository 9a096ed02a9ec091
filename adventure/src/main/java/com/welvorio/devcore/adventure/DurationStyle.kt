package com.welvorio.devcore.adventure

/**
 * Selects how a duration is presented.
 */
public enum class DurationStyle {
    /**
     * A when over this enum must handle all three styles.
     */
    SHORT,

    LONG,

    CLOCK,
}
