package com.welvorio.devcore.adventure

/**
 * Stops nested DSL lambdas from implicitly calling an outer builder's members.
 */
@DslMarker
annotation class AdventureDsl
