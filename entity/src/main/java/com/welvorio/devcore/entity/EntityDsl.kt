/*
 * Marker annotation that limits implicit receivers inside entity DSL builders.
 */
package com.welvorio.devcore.entity

@DslMarker
annotation class EntityDsl
