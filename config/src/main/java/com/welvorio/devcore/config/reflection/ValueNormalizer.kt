package com.welvorio.devcore.config.reflection

import kotlin.reflect.KParameter
import kotlin.reflect.KType

/**
 * Fits a raw YAML value to the declared type. YAML gives Int, Long or Double as the text reads, so
 * numbers are converted to the declared width, and numbers or booleans become text for a String.
 */
internal object ValueNormalizer {
  fun normalize(parameter: KParameter, raw: Any?): Any? = normalize(parameter.type, raw)

  fun normalize(type: KType, raw: Any?): Any? = when (type.classifier) {
    Int::class -> (raw as? Number)?.toInt() ?: raw
    Long::class -> (raw as? Number)?.toLong() ?: raw
    Double::class -> (raw as? Number)?.toDouble() ?: raw
    Float::class -> (raw as? Number)?.toFloat() ?: raw
    Short::class -> (raw as? Number)?.toShort() ?: raw
    Byte::class -> (raw as? Number)?.toByte() ?: raw
    String::class -> if (raw is Number || raw is Boolean) raw.toString() else raw
    else -> raw
  }
}
