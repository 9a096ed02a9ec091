/*
 * Exercises ValidatorEngine with one data class that carries every validation annotation, an Inner
 * held directly, in a list and in a map, and a ValidatableConfig hook. Every default is valid, and
 * each failing case changes one property. The test expects an IllegalArgumentException whose
 * message holds that property's name between spaces; for the nested cases this is Inner's n. The
 * second test shows that the custom hook runs only after every annotation check has passed.
 */
package com.welvorio.devcore.config

import com.welvorio.devcore.config.validations.ValidatableConfig
import com.welvorio.devcore.config.validations.ValidatorEngine
import com.welvorio.devcore.config.validations.annotations.Email
import com.welvorio.devcore.config.validations.annotations.FileExists
import com.welvorio.devcore.config.validations.annotations.Finite
import com.welvorio.devcore.config.validations.annotations.Max
import com.welvorio.devcore.config.validations.annotations.Min
import com.welvorio.devcore.config.validations.annotations.Negative
import com.welvorio.devcore.config.validations.annotations.NonNegative
import com.welvorio.devcore.config.validations.annotations.NotBlank
import com.welvorio.devcore.config.validations.annotations.NotEmpty
import com.welvorio.devcore.config.validations.annotations.Positive
import com.welvorio.devcore.config.validations.annotations.Range
import com.welvorio.devcore.config.validations.annotations.Regex
import com.welvorio.devcore.config.validations.annotations.Size
import com.welvorio.devcore.config.validations.annotations.URL
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.junit.jupiter.api.io.TempDir

class ValidatorEngineTest {
    /**
     * Positive on an Int: both 0 and -1 fail.
     */
    data class Inner(@Positive val n: Int = 1)

    data class Rules(
        @Range(1, 10) val range: Double = 9.5,
        @Min(0) val min: Int = 0,
        @Max(5) val max: Long = 5,
        @Positive val positive: Int = 1,
        @Negative val negative: Float = -1f,
        @NonNegative val nonNegative: Int = 0,
        @Finite val finite: Double = 1.0,
        @NotBlank val notBlank: String = "x",
        @NotEmpty val notEmpty: Map<String, Int> = mapOf("a" to 1),
        @Size(1, 2) val size: List<Int> = listOf(1, 2),
        @Regex("[a-z]+") val regex: String = "abc",
        @Email val email: String = "a@b.io",
        @URL val url: String = "https://example.org/x",
        @FileExists val file: String = ".",
        val nested: Inner = Inner(),
        val list: List<Inner> = listOf(Inner()),
        val map: Map<String, Inner> = mapOf("k" to Inner()),
        @Positive private val hidden: Int = 1,
    ) : ValidatableConfig {
        /**
         * check throws IllegalStateException rather than the annotations'
         * IllegalArgumentException, so the second test can tell which rule failed.
         */
        override fun validate() = check(notBlank != "custom") { "custom rule" }
    }

    @TempDir
    lateinit var dir: File

    @Test
    fun `each rule refuses a failing value and passes a valid one`() {
        ValidatorEngine.validate(Rules())
        val failing = listOf(
            "range" to Rules(range = 10.5), "min" to Rules(min = -1),
            "positive" to Rules(positive = 0), "negative" to Rules(negative = 0f),
            "nonNegative" to Rules(nonNegative = -1), "finite" to Rules(finite = Double.POSITIVE_INFINITY),
            "notBlank" to Rules(notBlank = " "), "notEmpty" to Rules(notEmpty = mapOf()),
            "size" to Rules(size = listOf(1, 2, 3)), "regex" to Rules(regex = "abc1"),
            "email" to Rules(email = "a@b"), "url" to Rules(url = "config/x"),
            "file" to Rules(file = File(dir, "absent").path),
            "n" to Rules(nested = Inner(0)), "n" to Rules(list = listOf(Inner(), Inner(0))),
            "n" to Rules(map = mapOf("k" to Inner(-1))), "hidden" to Rules(hidden = 0),
        )
        failing.forEach { (name, rules) ->
            val error = assertFailsWith<IllegalArgumentException>(name) { ValidatorEngine.validate(rules) }
            // The spaces make the name match as a word, as in "failed: n must be positive".
            assertTrue(" $name " in error.message!!, error.message)
        }
        // Read from a file, the config is validated before it is written back.
        val file = File(dir, "rules.yml").apply { writeText("max: 7\n") }
        // Only max is set, to 7, so every other key takes its default and Max(5) fails.
        assertTrue(" max " in assertFailsWith<IllegalArgumentException> { ConfigReader(file).read<Rules>() }.message!!)
        // If the save had run, the file would also hold the defaults of the other keys.
        assertEquals("max: 7\n", file.readText())
    }

    @Test
    fun `custom validation runs after the annotations`() {
        // notBlank = "custom" passes NotBlank, so the IllegalStateException carrying check's
        // message can only come from the hook.
        assertEquals("custom rule", assertFailsWith<IllegalStateException> { ValidatorEngine.validate(Rules(notBlank = "custom")) }.message)
        // With min = -1 as well, the Min check throws first and the hook never runs.
        assertFailsWith<IllegalArgumentException> { ValidatorEngine.validate(Rules(notBlank = "custom", min = -1)) }
    }
}
