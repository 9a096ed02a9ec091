/*
 * Checks that check reads a YAML list of plugin entries into Resource values in file order. It
 * also checks that appending one entry without a url makes the whole read fail with
 * IllegalArgumentException, instead of skipping that entry.
 */
package com.welvorio.devcore.updatecheker

import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import org.junit.jupiter.api.io.TempDir

class HttpTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `the update list is read into resources`() {
        val file = File(dir, "updates.yml")
        file.writeText("- plugin: Demo\n  version: 1.0\n  url: https://example.org/demo\n")
        // The second entry is appended after the first, so the expected list keeps the order of
        // the file.
        file.appendText("- plugin: Shop\n  version: 2.1.3\n  url: https://example.org/shop\n")
        assertEquals(
            listOf(Resource("Demo", "1.0", "https://example.org/demo"), Resource("Shop", "2.1.3", "https://example.org/shop")),
            check(file),
        )
        // An entry without its url cannot become a Resource.
        file.appendText("- plugin: Other\n  version: 2\n")
        assertFailsWith<IllegalArgumentException> { check(file) }
    }
}
