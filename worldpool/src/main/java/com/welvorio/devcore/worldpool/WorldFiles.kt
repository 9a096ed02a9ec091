/*
 * Copies a world template directory into a new instance directory and deletes instance
 * directories. Both functions check paths against a root, so neither writes or deletes outside it.
 */
package com.welvorio.devcore.worldpool

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.Comparator

/**
 * Any path with a component matching one of these names is left out of the copy.
 */
private val excluded = setOf("uid.dat", "session.lock")

internal fun copyWorldTemplate(source: Path, target: Path) {
    require(Files.isDirectory(source)) { "World template is not a directory: $source" }
    // The target must not exist yet, so a copy never merges into an existing instance.
    require(!Files.exists(target)) { "World instance already exists: $target" }
    Files.walk(source).use { paths ->
        paths.forEach { path ->
            val relative = source.relativize(path)
            // Every name component is checked, so anything beneath an excluded directory is
            // skipped as well.
            if (relative.any { it.toString() in excluded }) return@forEach
            val destination = target.resolve(relative).normalize()
            require(destination.startsWith(target.normalize())) { "Template path escaped target root" }
            // The walk yields a directory before its contents, so parents exist before files are
            // copied into them.
            if (Files.isDirectory(path)) Files.createDirectories(destination)
            else Files.copy(path, destination, StandardCopyOption.COPY_ATTRIBUTES)
        }
    }
}

internal fun deleteWorldDirectory(target: Path, root: Path) {
    val normalized = target.toAbsolutePath().normalize()
    val normalizedRoot = root.toAbsolutePath().normalize()
    // The root itself is rejected too, so a call can never wipe the whole pool root.
    require(normalized != normalizedRoot && normalized.startsWith(normalizedRoot)) {
        "Refusing to delete outside world pool root"
    }
    if (!Files.exists(normalized)) return
    // Reverse order puts children before their parents, so contents are deleted first.
    Files.walk(normalized).use { it.sorted(Comparator.reverseOrder()).forEach(Files::deleteIfExists) }
}
