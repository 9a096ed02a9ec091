package com.welvorio.devcore.updatecheker

import java.io.File
import kotlin.test.Test
import kotlin.test.assertFailsWith
import org.junit.jupiter.api.io.TempDir

class HttpTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `the update list is read into resources`() {
        val file = File(dir, "updates.yml")
        file.writeText("- plugin: Demo\n  version: 1.0\n  url: https://example.org/demo\n")
        check(file)
        // An entry without its url cannot become a Resource.
        file.appendText("- plugin: Other\n  version: 2\n")
        assertFailsWith<IllegalArgumentException> { check(file) }
    }
}
