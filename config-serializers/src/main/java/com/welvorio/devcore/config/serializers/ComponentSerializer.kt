/*
 * Converts between Adventure Components and MiniMessage markup strings, implementing the
 * Serializer contract for config values.
 */
package com.welvorio.devcore.config.serializers

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage

class ComponentSerializer : Serializer<Component> {
    override fun deserialize(value: Any?): Component {
        // The value is turned into a string first, so a null input is parsed as the text "null".
        return MiniMessage.miniMessage().deserialize(value.toString())
    }

    override fun serialize(value: Component): Any {
        return MiniMessage.miniMessage().serialize(value)
    }
}
