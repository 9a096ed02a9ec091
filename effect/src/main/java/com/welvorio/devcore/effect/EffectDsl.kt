/*
 * Marks the effect DSL so that nested blocks cannot implicitly call an outer builder.
 */
package com.welvorio.devcore.effect

@DslMarker
annotation class EffectDsl
