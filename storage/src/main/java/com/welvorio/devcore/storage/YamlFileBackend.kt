/*
 * Stores each record as its own text file in one directory, named by the record's UUID, and
 * converts values to and from YAML through ClassMapper. Callers pair encode with write and read
 * with decode. A file that fails to load can be moved aside with quarantine, after which read sees
 * no file for that id.
 */
package com.welvorio.devcore.storage

import com.welvorio.devcore.config.reflection.ClassMapper
import java.io.File
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID
import kotlin.reflect.KClass
import org.bukkit.configuration.file.YamlConfiguration

/**
 * One YAML file per record.
 *
 * Writes go through a temp file + atomic move, so a crash mid-write leaves the old
 * file intact instead of a half-written one.
 */
class YamlFileBackend<V : Any>(
    private val dir: File,
    private val type: KClass<V>,
) : DataBackend<V> {

    init {
        dir.mkdirs()
    }

    /**
     * Every method builds its path here, so read, write, delete and quarantine all agree on one
     * file name per id.
     */
    private fun file(id: UUID) = File(dir, "$id.yml")

    override fun encode(value: V): String =
        YamlConfiguration().apply { ClassMapper.write(value, this) }.saveToString()

    override fun decode(text: String): V =
        ClassMapper.create(type, YamlConfiguration().apply { loadFromString(text) })

    override fun read(id: UUID): String? {
        val f = file(id)
        // A missing file or a directory at that path yields null rather than an exception.
        return if (f.isFile) f.readText() else null
    }

    override fun write(id: UUID, text: String) {
        val target = file(id).toPath()
        // The temp file sits next to the target, so the later move stays within one directory.
        val temp = File(dir, "$id.yml.tmp").toPath()
        Files.writeString(temp, text)
        try {
            Files.move(temp, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
        } catch (e: AtomicMoveNotSupportedException) {
            // This fallback still replaces the target, but the move may not be atomic.
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING)
        }
    }

    override fun delete(id: UUID) {
        Files.deleteIfExists(file(id).toPath())
    }

    override fun quarantine(id: UUID) {
        val f = file(id)
        // The millisecond suffix keeps repeated quarantines of the same id from reusing one name.
        if (f.isFile) f.renameTo(File(dir, "$id.yml.corrupt-${System.currentTimeMillis()}"))
    }
}
