/*
 * DSL marker: inside nested builder lambdas, Kotlin blocks implicit calls on an outer marked
 * receiver.
 */
package com.welvorio.devcore.database

@DslMarker
annotation class DatabaseDsl
