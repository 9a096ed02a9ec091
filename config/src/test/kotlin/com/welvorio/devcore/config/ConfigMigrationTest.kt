/*
 * Tests loadMigrated, which upgrades an older YAML file step by step to the version given by the
 * @ConfigVersion default and then builds the data class. The first test expects the steps to run
 * in order, the old text to be kept in a backup, and the upgraded text to be saved. The second
 * test expects an IllegalArgumentException for a failing step, for a gap in the steps, and for a
 * file newer than the code; in the first two cases the file must keep its old text.
 */
package com.welvorio.devcore.config

import com.welvorio.devcore.config.migration.ConfigVersion
import com.welvorio.devcore.config.migration.loadMigrated
import com.welvorio.devcore.config.validations.annotations.ConfigKey
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.junit.jupiter.api.io.TempDir

class ConfigMigrationTest {
    /**
     * The default of version, 3, is the version the file is expected to reach.
     */
    data class Versioned(@ConfigVersion val version: Int = 3, val name: String = "", val size: Int = 0)
    data class Keyed(@ConfigKey("config-version") @ConfigVersion val version: Int = 2, val name: String = "")

    @TempDir
    lateinit var dir: File

    /**
     * size is quoted, so YAML reads it as a String; the step from 2 casts it and doubles it, so
     * '5' ends as 10.
     */
    private val old = "version: 1\ntitle: Old\nlegacy: x\nsize: '5'\n"

    /**
     * last is the key that the step from 2 transforms; passing a key that is not in the file makes
     * that step fail.
     */
    private fun load(file: File, last: String = "size") = loadMigrated(file, Versioned::class) {
        migrations {
            from(1) {
                rename("title", "name")
                remove("legacy")
            }
            from(2) { transform(last) { (it as String).toInt() * 2 } }
        }
    }

    @Test
    fun `an old file is upgraded step by step with a backup`() {
        val file = File(dir, "config.yml").apply { writeText(old) }
        // Traced: from 1 renames title to name and drops legacy, then from 2 turns "5" into 10,
        // giving Versioned(3, "Old", 10).
        assertEquals(Versioned(3, "Old", 10), load(file))
        // The backup name carries the version the file had before migrating.
        assertEquals(old, File(dir, "config.yml.bak-v1").readText())
        val text = file.readText()
        assertTrue("version: 3" in text && "legacy" !in text && "title" !in text, text)
        // A version stored under its own key is read from that key.
        val keyed = File(dir, "keyed.yml").apply { writeText("config-version: 1\ntitle: Old\n") }
        assertEquals(Keyed(2, "Old"), loadMigrated(keyed, Keyed::class) { migrations { from(1) { rename("title", "name") } } })
    }

    @Test
    fun `a failing, newer or missing step leaves the file as it was`() {
        val file = File(dir, "config.yml").apply { writeText(old) }
        assertFailsWith<IllegalArgumentException> { load(file, last = "absent") }
        assertEquals(old, file.readText())

        val missing = assertFailsWith<IllegalArgumentException> {
            // The file is at version 1 but only a step from 2 is given, so the chain cannot start.
            loadMigrated(file, Versioned::class) { migrations { from(2) {} } }
        }
        assertEquals("Missing migration from version 1", missing.message)
        assertEquals(old, file.readText())

        // Version 4 is above the expected 3.
        file.writeText("version: 4\n")
        assertTrue("newer" in assertFailsWith<IllegalArgumentException> { load(file) }.message!!)
    }
}
