/*
 * Reads one YAML file through ConfigReader into a data class that uses every mapping annotation
 * and value kind, then inspects the file that was saved back. The expected object shows each rule:
 * max-players comes through ConfigKey and the old title key through Alias, while session keeps its
 * default under ConfigIgnore. Enums and MiniMessage text go through their serializers, and nested
 * or listed data classes are built from maps. YAML integers are widened to Double or Long.
 */
package com.welvorio.devcore.config

import com.welvorio.devcore.config.validations.annotations.Alias
import com.welvorio.devcore.config.validations.annotations.Comment
import com.welvorio.devcore.config.validations.annotations.ConfigIgnore
import com.welvorio.devcore.config.validations.annotations.ConfigKey
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage
import org.junit.jupiter.api.io.TempDir

class ConfigReaderTest {
    enum class Mode { FAST, SAFE }

    data class Price(val amount: Double = 1.0, val currency: String = "coins")

    /**
     * The class comment is expected as the very first line of the saved file.
     */
    @Comment("Demo settings")
    data class Settings(
        @Comment("Shown on join") val greeting: Component = Component.text("hi"),
        @ConfigKey("max-players") val maxPlayers: Int = 10,
        @Alias("title") val name: String = "server",
        @ConfigIgnore val session: String = "local",
        val mode: Mode = Mode.SAFE,
        val price: Price = Price(),
        val tiers: List<Price> = listOf(),
        val limits: Map<String, Long> = mapOf(),
        val ratio: Double = 0.5,
        private val motd: String = "hi",
    )

    @TempDir
    lateinit var dir: File

    @Test
    fun `typed config is read with defaults and written back with comments`() {
        val file = File(dir, "config.yml")
        file.writeText(
            """
            max-players: 20
            title: Lobby
            session: remote
            mode: FAST
            greeting: <red>Welcome
            price:
              amount: 3
            tiers:
            - amount: 2
              currency: gems
            - {}
            limits:
              daily: 5
            """.trimIndent()
        )
        // Price(3.0) comes from amount: 3, which is read as an Int and widened; the empty map {}
        // in tiers gives Price() with both defaults.
        val expected = Settings(
            greeting = MiniMessage.miniMessage().deserialize("<red>Welcome"),
            maxPlayers = 20, name = "Lobby", mode = Mode.FAST, price = Price(3.0),
            tiers = listOf(Price(2.0, "gems"), Price()), limits = mapOf("daily" to 5L),
        )
        assertEquals(expected, ConfigReader(file).read<Settings>())

        val text = file.readText()
        assertTrue(text.startsWith("# Demo settings\n"), text)
        // ratio and motd are absent from the input, so their defaults must have been filled in; "
        // currency: coins" is the default of the nested price section.
        listOf("# Shown on join\ngreeting:", "ratio: 0.5", "motd: hi", "name: Lobby", "  currency: coins").forEach {
            assertTrue(it in text, "missing '$it' in\n$text")
        }
        // The written file reads back to the same values.
        assertEquals(expected, ConfigReader(file).read(Settings::class))
    }
}
