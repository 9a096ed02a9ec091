/*
 * Builds a ShopDefinition by applying the block to a fresh ShopBuilder.
 */
@file:JvmName("ShopDefinitionKt")

package com.welvorio.devcore.merchant

internal fun shopDefinition(block: ShopBuilder.() -> Unit): ShopDefinition =
  ShopBuilder().apply(block).build()
