/*
 * DSL marker that hides outer boss bar builder receivers inside nested blocks.
 */
package com.welvorio.devcore.adventure

@DslMarker
annotation class BossBarDsl
