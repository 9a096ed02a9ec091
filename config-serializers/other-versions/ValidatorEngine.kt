/*
 * Validates a data-class instance against constraint annotations on its properties, stopping at
 * the first violation with an IllegalArgumentException from require. validate reads each property
 * through reflection and runs every annotation check present on it. Afterwards it descends into
 * nested data-class values. Calls need no setup and keep no state, since the engine is a stateless
 * object.
 */
package com.welvorio.devcore.config.validations

import com.welvorio.devcore.config.validations.annotations.Max
import com.welvorio.devcore.config.validations.annotations.Min
import com.welvorio.devcore.config.validations.annotations.NotBlank
import com.welvorio.devcore.config.validations.annotations.Positive
import com.welvorio.devcore.config.validations.annotations.Range
import com.welvorio.devcore.config.validations.annotations.Regex
import com.welvorio.devcore.config.validations.annotations.Size
import com.welvorio.devcore.config.validations.annotations.URL
import com.welvorio.devcore.config.validations.annotations.FileExists
import java.io.File
import java.net.URI
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties

object ValidatorEngine {
    fun validate(obj: Any) {
        // Non-data objects return at once without any checks, and the recursion below only ever
        // passes data-class values, so this guard ends each branch.
        if (!obj::class.isData) return

        obj::class.memberProperties.forEach { prop ->
            val value = prop.getter.call(obj)

            // Non-numeric and null values skip this check. For example, an Int 15 under a range of
            // 1..10 is compared as Long 15, falls outside, and fails with actual=15.
            prop.findAnnotation<Range>()?.let { r ->
                if (value is Number) {
                    // Decimals are compared as Double, so 2.9 fails a range of 1..2; whole numbers
                    // are compared as Long.
                    val inRange = if (value is Double || value is Float) value.toDouble() in r.min.toDouble()..r.max.toDouble()
                        else value.toLong() in r.min..r.max
                    require(inRange) {
                        "Config validation failed: ${prop.name} must be between ${r.min} and ${r.max} (actual=$value)"
                    }
                }
            }

            prop.findAnnotation<NotBlank>()?.let {
                // A null or non-string value skips the check, so a missing value passes NotBlank.
                if (value is String) {
                    require(value.isNotBlank()) {
                        "Config validation failed: ${prop.name} must not be blank"
                    }
                }
            }

            prop.findAnnotation<Size>()?.let { s ->
                if (value is Collection<*>) {
                    // Only Collection values are sized, so maps and strings pass unchecked. An
                    // empty list passes only when s.min is 0 or less.
                    require(value.size in s.min..s.max) {
                        "Config validation failed: ${prop.name} size must be ${s.min}..${s.max} (actual=${value.size})"
                    }
                }
            }

            prop.findAnnotation<Regex>()?.let { r ->
                if (value is String) {
                    // matches needs the whole string to fit the pattern, so "[a-z]+" rejects
                    // "abc1". The pattern is compiled again on every call.
                    require(value.matches(kotlin.text.Regex(r.pattern))) {
                        "Config validation failed: ${prop.name} must match ${r.pattern}"
                    }
                }
            }

            // Unlike the checks above, Min, Max and Positive cast without a type check. A null or
            // non-numeric value throws instead of being skipped. A failing check throws
            // IllegalArgumentException without a property name. Decimals are not truncated.
            run {
                val min = prop.findAnnotation<Min>()
                if (min != null) require(
                    (value as Number).let { if (it is Double || it is Float) it.toDouble() >= min.value else it.toLong() >= min.value }
                )
            }

            run {
                val max = prop.findAnnotation<Max>()
                if (max != null) require(
                    (value as Number).let { if (it is Double || it is Float) it.toDouble() <= max.value else it.toLong() <= max.value }
                )
            }

            run {
                val p = prop.findAnnotation<Positive>()
                if (p != null) require(
                    (value as Number).let { if (it is Double || it is Float) it.toDouble() > 0 else it.toLong() > 0 }
                )
            }

            run {
                val u = prop.findAnnotation<URL>()
                if (u != null) require(
                    try {
                        // The cast sits inside the try, so a null or non-string value, malformed
                        // syntax, or a relative URI that toURL refuses all become null and fail
                        // the require, not a cast error.
                        URI(value as String).toURL()
                    } catch (e: Exception) {
                        null
                    } != null
                )
            }

            run {
                val f = prop.findAnnotation<FileExists>()
                // A relative path resolves against the process working directory. A null value
                // throws from the cast before exists runs.
                if (f != null) require(
                    File(value as String).exists()
                )
            }

            // Nested data classes, including those inside lists and map values, are validated recursively
            if (value != null && value::class.isData) validate(value)

            // Only List values are walked, so sets and other collections are not searched for
            // nested data classes. Null elements are skipped.
            if (value is List<*>) {
                value.filterNotNull().forEach { item ->
                    if (item::class.isData) validate(
                        item
                    )
                }
            }

            // Map keys are never validated, only the values.
            if (value is Map<*, *>) {
                value.values.filterNotNull().forEach { v ->
                    if (v::class.isData) validate(
                        v
                    )
                }
            }
        }
    }
}
