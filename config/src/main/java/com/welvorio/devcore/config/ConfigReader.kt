package com.welvorio.devcore.config

import com.welvorio.devcore.config.reflection.ClassMapper
import com.welvorio.devcore.config.reflection.FieldResolver
import java.io.File
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import org.bukkit.configuration.file.YamlConfiguration
import org.yaml.snakeyaml.Yaml

/**
 * Reads a YAML file into a typed config.
 *
 * A data class is built from the file's keys: absent keys take their defaults, the result is
 * validated, and the file is saved back so the filled keys and comments appear in it. A list of
 * data classes may stand at the file's root; it is read without writing back.
 */
class ConfigReader(private val file: File) {
    fun <T : Any> read(type: KClass<T>): T {
        // A missing file reads as empty; a damaged one throws before the save below could replace it.
        val config = YamlConfiguration()
        if (file.exists()) config.load(file)
        val value = ClassMapper.create(type, config)
        config.save(file)
        return value
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> read(): T = read(typeOf<T>()) as T

    @PublishedApi
    internal fun read(type: KType): Any {
        val classifier = type.classifier as KClass<*>
        if (classifier != List::class) return read(classifier)
        // The root list is held under one key and resolved like a list-typed parameter.
        val holder = YamlConfiguration()
        holder.set(ROOT, if (file.exists()) Yaml().load<Any?>(file.readText()) else null)
        return FieldResolver.resolve(holder, ROOT, type, null) ?: emptyList<Any>()
    }

    private companion object {
        const val ROOT = "root"
    }
}
