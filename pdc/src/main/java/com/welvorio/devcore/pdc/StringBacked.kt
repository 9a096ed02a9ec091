package com.welvorio.devcore.pdc

import org.bukkit.persistence.PersistentDataAdapterContext
import org.bukkit.persistence.PersistentDataType

/**
 * Stores a [String] primitive and converts to/from [T] via the given
 * [encode]/[decode] functions. Used for [java.util.UUID], enums, and any type
 * registered through [PdcTypes.registerString].
 */
internal class StringBacked<T>(
    private val type: Class<T>,
    private val encode: (T) -> String,
    private val decode: (String) -> T,
) : PersistentDataType<String, T> {
    /**
     * Containers always hold the String, never T itself.
     */
    override fun getPrimitiveType(): Class<String> = String::class.java
    override fun getComplexType(): Class<T> = type
    override fun toPrimitive(complex: T, context: PersistentDataAdapterContext): String = encode(complex)
    /**
     * Exceptions thrown by decode surface from reads, such as an unknown enum name.
     */
    override fun fromPrimitive(primitive: String, context: PersistentDataAdapterContext): T = decode(primitive)
}
