package com.welvorio.devcore.config.reflection

import com.welvorio.devcore.config.serializers.TypeSerializers
import kotlin.reflect.KClass
import kotlin.reflect.KType
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.configuration.file.YamlConfiguration

/**
 * Reads one value of a section as a parameter's type: enums and Components through their
 * serializers, data classes from subsections, lists and maps entry by entry, and other values
 * fitted by [ValueNormalizer].
 */
internal object FieldResolver {
  /** The value at [key], or at the old [alias] name when only that is present. */
  fun resolve(section: ConfigurationSection, key: String, type: KType, alias: String?): Any? {
    val path = if (alias != null && !section.contains(key)) alias else key
    return convert(section.get(path), type)
  }

  private fun convert(raw: Any?, type: KType?): Any? {
    // A star-projected element type leaves the value as it is.
    val clazz = type?.classifier as? KClass<*>
    if (raw == null || clazz == null) return raw
    TypeSerializers.get(clazz)?.let { return it.deserialize(raw) }
    return when {
      clazz == List::class -> (raw as List<*>).map { convert(it, type.arguments[0].type) }
      // Map keys stay text, as section keys are.
      clazz == Map::class -> entries(raw).mapValues { convert(it.value, type.arguments[1].type) }
      clazz.isData -> ClassMapper.create(clazz, raw as? ConfigurationSection ?: section(entries(raw)))
      else -> ValueNormalizer.normalize(type, raw)
    }
  }

  private fun entries(raw: Any): Map<String, Any?> = when (raw) {
    is ConfigurationSection -> raw.getValues(false)
    else -> (raw as Map<*, *>).entries.associate { it.key.toString() to it.value }
  }

  /** A list entry is a plain map; the data class is built from a detached section holding it. */
  private fun section(entries: Map<String, Any?>): ConfigurationSection =
    YamlConfiguration().apply { entries.forEach { (k, v) -> set(k, v) } }
}
