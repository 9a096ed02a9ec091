package com.welvorio.devcore.config.serializers

import kotlin.reflect.KClass
import net.kyori.adventure.text.Component

/**
 * Chooses the [Serializer] for a class: [EnumSerializer] for enums and [ComponentSerializer] for
 * Components. Values of any other class are kept in the config as they are.
 */
object TypeSerializers {
    @Suppress("UNCHECKED_CAST")
    fun get(type: KClass<*>): Serializer<Any>? = when {
        type.java.isEnum -> EnumSerializer(type as KClass<Nothing>) as Serializer<Any>
        Component::class.java.isAssignableFrom(type.java) -> ComponentSerializer() as Serializer<Any>
        else -> null
    }

    fun serializeOrRaw(value: Any): Any? {
        // A constant with a body has its own subclass, so the enum is looked up by its declaring class.
        val type = if (value is Enum<*>) value.declaringJavaClass.kotlin else value::class
        val serializer = get(type) ?: return value
        return serializer.serialize(value)
    }
}
