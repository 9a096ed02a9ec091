package com.welvorio.devcore.util

/** Marks the item-building DSL so that builders nested in it do not leak their receivers. */
@DslMarker
annotation class ItemDsl
