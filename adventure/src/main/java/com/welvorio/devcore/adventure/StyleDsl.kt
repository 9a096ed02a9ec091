package com.welvorio.devcore.adventure

/**
 * Stops nested style and gradient blocks from implicitly calling an outer Styler's members.
 */
@DslMarker
annotation class StyleDsl
