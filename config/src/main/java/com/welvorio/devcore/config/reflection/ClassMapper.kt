/*
 * Builds a Kotlin object from a Bukkit ConfigurationSection by matching primary-constructor
 * parameters to keys, then writes that object's properties back into the same section. create
 * reads each present key through FieldResolver and ValueNormalizer and passes only those values to
 * the constructor, so Kotlin defaults fill the rest. It then runs ValidatorEngine and calls write,
 * which walks member properties and recurses into subsections for data classes. Nested lists and
 * maps are turned into plain lists and maps by the private helpers, which call each other
 * recursively.
 */
package com.welvorio.devcore.config.reflection

import com.welvorio.devcore.config.serializers.TypeSerializers
import com.welvorio.devcore.config.validations.ValidatorEngine
import com.welvorio.devcore.config.validations.annotations.Alias
import com.welvorio.devcore.config.validations.annotations.Comment
import com.welvorio.devcore.config.validations.annotations.ConfigIgnore
import com.welvorio.devcore.config.validations.annotations.ConfigKey
import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import org.bukkit.configuration.ConfigurationSection

object ClassMapper {
  fun <T : Any> create(clazz: KClass<T>, section: ConfigurationSection): T {
    // The !! throws if the class has no primary constructor.
    val ctor = clazz.primaryConstructor!!
    val args = LinkedHashMap<KParameter, Any?>()

    for (p in ctor.parameters) {
      if (p.findAnnotation<ConfigIgnore>() != null) {
        // An ignored parameter is never put into args, so it must be optional or callBy could not
        // build the object.
        require(p.isOptional) {
          "Ignored configuration parameter ${p.name} must have a default value"
        }
        continue
      }

      val name = p.name!!
      val type = p.type
      val key = p.findAnnotation<ConfigKey>()?.value ?: name
      val alias = p.findAnnotation<Alias>()?.oldName

      // Example: with ConfigKey value "max-size" and Alias oldName "size", the parameter is read
      // when either key exists; with neither present it is skipped.
      if (!section.contains(key) && (alias == null || !section.contains(alias))) {
        // If the parameter is missing in YAML, rely on Kotlin default if available
        continue
      }

      val raw = FieldResolver.resolve(section, key, type, alias)
      // A null value for a non-nullable parameter is omitted so the default applies
      if (raw == null && !type.isMarkedNullable) continue
      args[p] = ValueNormalizer.normalize(p, raw)
    }

    // callBy uses the default for every optional parameter missing from args and throws if a
    // required one is missing.
    val instance = ctor.callBy(args)

    ValidatorEngine.validate(instance)
    // Write back to YAML so any added/missing keys are explicit in the file
    write(instance, section)

    return instance
  }

  fun write(obj: Any, section: ConfigurationSection) {
    val clazz = obj::class

    // Map primary constructor parameters for annotation handling
    val ctorParams =
      clazz.primaryConstructor?.parameters?.associateBy { it.name } ?: emptyMap<String, KParameter>()

    // Class comment
    clazz.findAnnotation<Comment>()?.text?.let { section.setComments("", listOf(it)) }

    // Properties that are not constructor parameters are written too, unless the property itself
    // carries ConfigIgnore.
    for (prop in clazz.memberProperties) {
      val param = ctorParams[prop.name]

      // Ignored either on the property or on the matching constructor parameter
      if (prop.findAnnotation<ConfigIgnore>() != null) continue
      if (param?.findAnnotation<ConfigIgnore>() != null) continue

      prop.isAccessible = true
      // A null property is skipped, so any value already stored under that key stays in the
      // section.
      val value = prop.getter.call(obj) ?: continue
      val key = prop.findAnnotation<ConfigKey>()?.value
        ?: param?.findAnnotation<ConfigKey>()?.value
        ?: prop.name

      when {
        // Elements are converted as in serializeList, so data classes inside a list become plain
        // maps rather than subsections.
        value is List<*> -> section.set(key, value.map { element ->
          when {
            element == null -> null
            element::class.isData -> dataClassToMap(element)
            element is List<*> -> serializeList(element)
            element is Map<*, *> -> serializeMap(element)
            else -> TypeSerializers.serializeOrRaw(element)
          }
        })
        value::class.isData -> {
          // An existing subsection is reused, so keys in it that this class does not write are
          // left in place.
          val sub = section.getConfigurationSection(key) ?: section.createSection(key)
          write(value, sub)
        }
        value is Map<*, *> -> {
          val sub = section.getConfigurationSection(key) ?: section.createSection(key)
          // Handle Comment on Map
          prop.findAnnotation<Comment>()?.text?.let { comment ->
              section.setComments(key, listOf(comment))
          }
          // Entries with a non-String key or a null value are dropped, and data-class values get
          // their own child section.
          value.forEach { (k, v) ->
            if (k is String && v != null) {
              when {
                v::class.isData -> {
                    val childSection = sub.getConfigurationSection(k) ?: sub.createSection(k)
                    write(v, childSection)
                }
                v is List<*> -> sub.set(k, serializeList(v))
                v is Map<*, *> -> sub.set(k, serializeMap(v))
                else -> sub.set(k, TypeSerializers.serializeOrRaw(v))
              }
            }
          }
        }
        else -> section.set(key, TypeSerializers.serializeOrRaw(value))
      }

      // Handle Comment annotation, after the key is set, so a new key keeps its comment too
      prop.findAnnotation<Comment>()?.text?.let { comment ->
          section.setComments(key, listOf(comment))
      }
    }
  }

  /**
   * Uses the same ignore and key rules as write, but keeps a null value as a null entry instead of
   * skipping it.
   */
  private fun dataClassToMap(obj: Any): Map<String, Any?> {
    val map = LinkedHashMap<String, Any?>()
    val clazz = obj::class
    val ctorParams =
      clazz.primaryConstructor?.parameters?.associateBy { it.name } ?: emptyMap<String, KParameter>()

    for (prop in clazz.memberProperties) {
      val param = ctorParams[prop.name]

      // Ignored either on the property or on the matching constructor parameter
      if (prop.findAnnotation<ConfigIgnore>() != null) continue
      if (param?.findAnnotation<ConfigIgnore>() != null) continue

      prop.isAccessible = true
      val value = prop.getter.call(obj)
      val key = prop.findAnnotation<ConfigKey>()?.value
        ?: param?.findAnnotation<ConfigKey>()?.value
        ?: prop.name

      // Nested values are converted recursively so the map holds only plain maps, lists and
      // serialized leaves.
      map[key] = if (value != null) {
        when {
          value::class.isData -> dataClassToMap(value)
          value is List<*> -> serializeList(value)
          value is Map<*, *> -> serializeMap(value)
          else -> TypeSerializers.serializeOrRaw(value)
        }
      } else {
        null
      }
    }
    return map
  }

  /**
   * Keeps null elements in place, so the list length stays the same.
   */
  private fun serializeList(list: List<*>): List<Any?> = list.map { element ->
    when {
      element == null -> null
      element::class.isData -> dataClassToMap(element)
      element is List<*> -> serializeList(element)
      element is Map<*, *> -> serializeMap(element)
      else -> TypeSerializers.serializeOrRaw(element)
    }
  }

  /**
   * Example: a map with entries "a" to 1, 2 to "b" and "c" to null keeps only the "a" entry.
   */
  private fun serializeMap(map: Map<*, *>): Map<String, Any?> {
    val m = LinkedHashMap<String, Any?>()
    map.forEach { (k, v) ->
      if (k is String && v != null) {
        m[k] = when {
          v::class.isData -> dataClassToMap(v)
          v is List<*> -> serializeList(v)
          v is Map<*, *> -> serializeMap(v)
          else -> TypeSerializers.serializeOrRaw(v)
        }
      }
    }
    return m
  }
}
