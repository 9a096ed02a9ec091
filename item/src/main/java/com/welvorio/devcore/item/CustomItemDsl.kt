/*
 * Defines the DSL marker on CustomItemBuilder, so nested builder lambdas cannot implicitly call
 * outer builder members.
 */
package com.welvorio.devcore.item

@DslMarker
annotation class CustomItemDsl
