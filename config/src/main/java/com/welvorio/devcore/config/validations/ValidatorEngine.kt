/*
 * Checks configuration objects against annotation rules using reflection. On the first broken rule
 * it throws an IllegalArgumentException whose message starts with "Config validation failed".
 * validate reads each property of a data class and applies each annotation check whose expected
 * value type matches. It then recurses into nested data classes or ValidatableConfig instances,
 * whether held directly or as List elements or Map values, and finally calls the object's own
 * validate. Numeric checks go through private helpers that compare integral types as Long and
 * other Number types as Double. No state is kept between calls.
 */
package com.welvorio.devcore.config.validations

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
import java.net.URI
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Validates objects based on Kotlin annotations.
 * Supports [Range], [NotBlank], [NotEmpty], [Size], [Regex], [Email], [Min], [Max], 
 * [Positive], [Negative], [NonNegative], [Finite], [URL], and [FileExists] annotations for properties,
 * plus manual validation via [ValidatableConfig].
 */
public object ValidatorEngine {
    /**
     * Validates the given object and its nested configuration objects.
     * For data classes, it first iterates over the properties and checks their annotations,
     * validating nested configuration objects recursively.
     * Finally, if the object implements [ValidatableConfig], its [ValidatableConfig.validate] method is called.
     *
     * @param obj The object to validate.
     * @throws IllegalArgumentException If any validation fails.
     */
    public fun validate(obj: Any) {
        // Annotation checks and recursion apply only to data classes; any other object, even a
        // ValidatableConfig, gets just its own validate call below, so its properties and children
        // are not inspected.
        if (obj::class.isData) {
            // Every member property is read, private ones too, not only constructor parameters. A
            // null value fails every type test below, so it passes all annotation checks.
            obj::class.memberProperties.forEach { prop ->
                prop.isAccessible = true
                // isAccessible was set first because invoking a private getter reflectively would
                // otherwise throw an access error.
                val value = prop.getter.call(obj)

                // @Range
                prop.findAnnotation<Range>()?.let { range ->
                    if (value is Number) {
                        // Both bounds are inclusive Longs: with min 1 and max 10, 10 passes and 11
                        // fails; a Double 2.5 against min 2 and max 3 passes, while NaN fails
                        // because the helpers return false for it.
                        if (!(isAtLeast(value, range.min) && isAtMost(value, range.max))) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be between ${range.min} and ${range.max} (actual=$value)")
                        }
                    }
                }

                // @NotBlank
                prop.findAnnotation<NotBlank>()?.let {
                    // Only a String made wholly of whitespace, such as "  ", fails; null and
                    // non-String values pass unchecked.
                    if (value is String && value.isBlank()) {
                        throw IllegalArgumentException("Config validation failed: ${prop.name} must not be blank")
                    }
                }

                // @NotEmpty
                prop.findAnnotation<NotEmpty>()?.let {
                    // Types other than String, Collection and Map, such as arrays, fall through
                    // this when with no check.
                    when (value) {
                        is String -> if (value.isEmpty()) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must not be empty")
                        }
                        is Collection<*> -> if (value.isEmpty()) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must not be empty")
                        }
                        is Map<*, *> -> if (value.isEmpty()) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must not be empty")
                        }
                    }
                }

                // @Size
                prop.findAnnotation<Size>()?.let { size ->
                    if (value is Collection<*>) {
                        // The range is inclusive, so min 1 and max 3 allow 1, 2 or 3 elements;
                        // Strings and Maps are not size-checked here.
                        if (value.size !in size.min..size.max) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} size must be ${size.min}..${size.max} (actual=${value.size})")
                        }
                    }
                }

                // @Regex
                prop.findAnnotation<Regex>()?.let { regex ->
                    if (value is String) {
                        // matches needs the whole string to match, not a substring, and the
                        // pattern is compiled again on every validation.
                        if (!value.matches(kotlin.text.Regex(regex.pattern))) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must match ${regex.pattern}")
                        }
                    }
                }

                // @Email
                prop.findAnnotation<Email>()?.let {
                    if (value is String) {
                        val emailRegex = kotlin.text.Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
                        if (!value.matches(emailRegex)) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be a valid email address (actual=$value)")
                        }
                    }
                }

                // @Min
                prop.findAnnotation<Min>()?.let { min ->
                    if (value is Number) {
                        // Equal to the bound passes: min 5 accepts 5 and rejects 4.
                        if (!isAtLeast(value, min.value)) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be at least ${min.value} (actual=$value)")
                        }
                    }
                }

                // @Max
                prop.findAnnotation<Max>()?.let { max ->
                    if (value is Number) {
                        if (!isAtMost(value, max.value)) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be at most ${max.value} (actual=$value)")
                        }
                    }
                }

                // @Positive
                prop.findAnnotation<Positive>()?.let {
                    if (value is Number) {
                        // Zero is rejected, and NaN in the Double branch is rejected because any
                        // comparison with NaN is false.
                        if (!isPositive(value)) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be positive (actual=$value)")
                        }
                    }
                }

                // @Negative
                prop.findAnnotation<Negative>()?.let {
                    if (value is Number) {
                        if (!isNegative(value)) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be negative (actual=$value)")
                        }
                    }
                }

                // @NonNegative
                prop.findAnnotation<NonNegative>()?.let {
                    if (value is Number) {
                        // Zero passes, and so does -0.0, since -0.0 >= 0.0 is true for Double.
                        if (!isNonNegative(value)) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be non-negative (actual=$value)")
                        }
                    }
                }

                // @Finite
                prop.findAnnotation<Finite>()?.let {
                    if (value is Number) {
                        // Integral values always pass; only floating values that are NaN or
                        // infinite can fail.
                        if (!isFinite(value)) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be finite (actual=$value)")
                        }
                    }
                }

                // @URL
                prop.findAnnotation<URL>()?.let {
                    if (value is String) {
                        val url = try {
                            // Any exception counts as invalid: URI rejects malformed syntax, and
                            // toURL rejects a URI that is not absolute, such as "path/only", or
                            // whose scheme has no URL handler.
                            URI(value).toURL()
                        } catch (e: Exception) {
                            null
                        }
                        if (url == null) {
                            throw IllegalArgumentException("Config validation failed: ${prop.name} must be a valid URL (actual=$value)")
                        }
                    }
                }

                // @FileExists
                prop.findAnnotation<FileExists>()?.let {
                    if (value is String) {
                        val file = File(value)
                        // A relative path is resolved against the process working directory, and
                        // an existing directory also passes.
                        if (!file.exists()) {
                            throw IllegalArgumentException("Config validation failed: file $value for ${prop.name} does not exist")
                        }
                    }
                }

                // Recursively validate nested config objects and collections
                if (value != null && isConfigurationObject(value)) {
                    validate(value)
                }
                // Only List elements are searched; Sets and other collections are not, and null
                // elements are skipped.
                if (value is List<*>) {
                    value.filterNotNull().forEach {
                        if (isConfigurationObject(it)) validate(it)
                    }
                }
                // Only map values are searched for nested configs, never the keys.
                if (value is Map<*, *>) {
                    value.values.filterNotNull().forEach {
                        if (isConfigurationObject(it)) validate(it)
                    }
                }
            }
        }
        
        // The object's own validate runs after all of its property checks and nested validation
        // have passed, so it may rely on annotated fields being valid.
        if (obj is ValidatableConfig) {
            obj.validate()
        }
    }

    /**
     * Plain values such as Strings and numbers are neither, so they are never recursed into.
     */
    private fun isConfigurationObject(x: Any): Boolean = 
        x::class.isData || x is ValidatableConfig

    /**
     * Byte, Short, Int and Long are compared exactly as Long; other types go through Double, where
     * NaN is rejected explicitly.
     */
    private fun isAtLeast(n: Number, bound: Long): Boolean = when (n) {
        is Byte, is Short, is Int, is Long -> n.toLong() >= bound
        else -> !(n.toDouble().isNaN()) && n.toDouble() >= bound.toDouble()
    }

    private fun isAtMost(n: Number, bound: Long): Boolean = when (n) {
        is Byte, is Short, is Int, is Long -> n.toLong() <= bound
        else -> !(n.toDouble().isNaN()) && n.toDouble() <= bound.toDouble()
    }

    /**
     * Non-integral values go through Double, so NaN gives false.
     */
    private fun isPositive(n: Number): Boolean = when (n) {
        is Byte, is Short, is Int, is Long -> n.toLong() > 0
        else -> n.toDouble() > 0.0
    }

    private fun isNegative(n: Number): Boolean = when (n) {
        is Byte, is Short, is Int, is Long -> n.toLong() < 0
        else -> n.toDouble() < 0.0
    }

    private fun isNonNegative(n: Number): Boolean = when (n) {
        is Byte, is Short, is Int, is Long -> n.toLong() >= 0
        else -> n.toDouble() >= 0.0
    }

    /**
     * Other Number types, such as BigDecimal, are converted to Double; a value too large for
     * Double becomes infinity and fails.
     */
    private fun isFinite(n: Number): Boolean = when (n) {
        is Double -> !n.isNaN() && !n.isInfinite()
        is Float -> !n.isNaN() && !n.isInfinite()
        is Byte, is Short, is Int, is Long -> true
        else -> {
            val d = n.toDouble()
            !d.isNaN() && !d.isInfinite()
        }
    }
}
