package com.welvorio.devcore.pdc

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import org.bukkit.persistence.PersistentDataType

/**
 * Resolves a [PersistentDataType] from a Kotlin [KType] and lets you register
 * custom types.
 *
 * Built-in types covered out of the box:
 * - `String`, `Int`, `Long`, `Double`, `Float`, `Short`, `Byte`, `Boolean`
 * - `ByteArray`, `IntArray`, `LongArray`
 * - `UUID` (stored as a hyphenated string)
 * - `List<String | Int | Long | Double | Float | Short | Byte | Boolean>`
 * - `enum` classes (stored as the constant name)
 *
 * For anything else, register a custom type:
 * ```
 * PdcTypes.register(Vec3f::class, Vec3fPdcType())
 * ```
 *
 * Register a string-serialized type with a one-liner:
 * ```
 * PdcTypes.registerString(MyId::class, encode = { it.value }, decode = { MyId(it) })
 * ```
 */
object PdcTypes {

    /**
     * Keyed by class only, so type arguments are ignored here. A registration for a generic class
     * applies to every parameterization. Concurrent reads and writes need no extra locking.
     */
    private val custom = ConcurrentHashMap<KClass<*>, PersistentDataType<*, *>>()

    /**
     * Registers [type] for the given Kotlin [kClass].
     *
     * @param kClass the type whose [PersistentDataType] is being registered.
     * @param type the type used to serialize [T].
     */
    fun <T : Any> register(kClass: KClass<T>, type: PersistentDataType<*, T>) {
        // A second registration for the same class replaces the first. Because custom entries are
        // checked first in resolve, this can also override a built-in such as String.
        custom[kClass] = type
    }

    /**
     * Registers a string-serialized [PersistentDataType] for [kClass] using
     * simple lambdas. The value is stored as a [String] primitive.
     *
     * @param kClass the Kotlin type being registered.
     * @param encode converts an instance to its string form.
     * @param decode reconstructs an instance from its string form.
     */
    fun <T : Any> registerString(kClass: KClass<T>, encode: (T) -> String, decode: (String) -> T) {
        // The Java class becomes the complex type that Bukkit reports for this data type.
        register(kClass, StringBacked(kClass.java, encode, decode))
    }

    /**
     * Resolves the [PersistentDataType] for the reified type [T].
     */
    inline fun <reified T : Any> of(): PersistentDataType<*, T> = resolve(typeOf<T>())

    /**
     * Resolves the [PersistentDataType] for [kType].
     *
     * Resolution order: custom registrations -> built-in primitives/arrays ->
     * supported containers ([List]) -> enums.
     *
     * @param kType the Kotlin type to resolve.
     * @throws IllegalArgumentException if no type can be resolved.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> resolve(kType: KType): PersistentDataType<*, T> {
        // Type parameters and other non-class classifiers fail here, before any lookup.
        val kClass = kType.classifier as? KClass<*>
            ?: throw IllegalArgumentException("Unsupported type: $kType")

        // 1. Custom registrations take priority.
        custom[kClass]?.let { return it as PersistentDataType<*, T> }

        // 2. Built-in leaf types and arrays.
        val builtIn: PersistentDataType<*, *>? = when (kClass) {
            String::class -> PersistentDataType.STRING
            Int::class -> PersistentDataType.INTEGER
            Long::class -> PersistentDataType.LONG
            Double::class -> PersistentDataType.DOUBLE
            Float::class -> PersistentDataType.FLOAT
            Short::class -> PersistentDataType.SHORT
            Byte::class -> PersistentDataType.BYTE
            Boolean::class -> PersistentDataType.BOOLEAN
            ByteArray::class -> PersistentDataType.BYTE_ARRAY
            IntArray::class -> PersistentDataType.INTEGER_ARRAY
            LongArray::class -> PersistentDataType.LONG_ARRAY
            // Uses the hyphenated UUID.toString form. A malformed stored string makes fromString
            // throw on read.
            java.util.UUID::class -> StringBacked(java.util.UUID::class.java, java.util.UUID::toString, java.util.UUID::fromString)
            // The element type comes from kType's argument, so List<String> and List<Int> get
            // different providers.
            List::class -> listType(kType)
            else -> null
        }
        // Unchecked but consistent: each branch matches the class that was tested.
        if (builtIn != null) return builtIn as PersistentDataType<*, T>

        // 3. Enums stored by name.
        if (kClass.java.isEnum) return enumType(kClass.java) as PersistentDataType<*, T>

        throw IllegalArgumentException(
            "No PersistentDataType for $kType. " +
                "Register one with PdcTypes.register / registerString."
        )
    }

    /**
     * Builds a [PersistentDataType.LIST] provider from [kType]'s single type
     * argument. Supported element types are the list-compatible primitives.
     */
    private fun listType(kType: KType): PersistentDataType<*, *> {
        // A star projection has a null type, so it falls through to the unsupported-element error.
        val element = kType.arguments.singleOrNull()?.type?.classifier
        val lists = PersistentDataType.LIST
        return when (element) {
            String::class -> lists.strings()
            Int::class -> lists.integers()
            Long::class -> lists.longs()
            Double::class -> lists.doubles()
            Float::class -> lists.floats()
            Short::class -> lists.shorts()
            Byte::class -> lists.bytes()
            Boolean::class -> lists.booleans()
            else -> throw IllegalArgumentException("Unsupported list element type in $kType")
        }
    }

    /** Stores an enum by its constant name. */
    @Suppress("UNCHECKED_CAST")
    private fun enumType(cls: Class<*>): PersistentDataType<*, *> {
        // Constants are captured once. Decoding does a case-sensitive linear search by name, so
        // renaming a constant makes stored values unreadable.
        val constants = cls.enumConstants as Array<Enum<*>>
        return StringBacked(
            cls as Class<Enum<*>>,
            { it.name },
            { name ->
                constants.firstOrNull { it.name == name }
                    ?: throw IllegalArgumentException("Unknown ${cls.simpleName}: $name")
            },
        )
    }
}
