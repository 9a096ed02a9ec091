/*
 * Maps constants of the given enum class to and from their declared names.
 */
package com.welvorio.devcore.config.serializers

import kotlin.reflect.KClass

class EnumSerializer<T : Enum<T>>(private val type: KClass<T>) : Serializer<T> {
    override fun deserialize(value: Any?): T {
        // Matching is exact and case-sensitive. An unknown name throws IllegalArgumentException,
        // and a null input is looked up as "null".
        return java.lang.Enum.valueOf(type.java, value.toString())
    }

    override fun serialize(value: T): Any {
        return value.name
    }
}
