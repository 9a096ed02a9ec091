/*
 * Defines a two-way conversion between a raw config value and a typed value.
 */
package com.welvorio.devcore.config.serializers

interface Serializer<T> {
    fun deserialize(value: Any?): T
    fun serialize(value: T): Any?
}
