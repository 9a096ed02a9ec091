package com.welvorio.devcore.adventure

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.serializer.ComponentSerializer
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer

/**
 * A format a component can be written in as a string.
 */
enum class ComponentType(private val serializer: ComponentSerializer<Component, out Component, String>) {
    MINI_MESSAGE(MiniMessage.miniMessage()),

    /** Legacy colour codes with `&`, e.g. `&aHi`. */
    LEGACY_AMPERSAND(LegacyComponentSerializer.legacyAmpersand()),

    /** Legacy colour codes with `§`, e.g. `§aHi`. */
    LEGACY_SECTION(LegacyComponentSerializer.legacySection()),
    ;

    fun deserialize(text: String): Component = serializer.deserialize(text)

    fun serialize(component: Component): String = serializer.serialize(component)

    companion object {
        private val SECTION_CODE = Regex("§[0-9a-fk-orx]", RegexOption.IGNORE_CASE)
        private val AMPERSAND_CODE = Regex("&[0-9a-fk-orx]", RegexOption.IGNORE_CASE)

        /**
         * Picks the format [text] is written in: legacy when it holds a `§` or `&` colour code,
         * MiniMessage otherwise.
         */
        fun get(text: String): ComponentType = when {
            SECTION_CODE.containsMatchIn(text) -> LEGACY_SECTION
            AMPERSAND_CODE.containsMatchIn(text) -> LEGACY_AMPERSAND
            else -> MINI_MESSAGE
        }
    }
}
