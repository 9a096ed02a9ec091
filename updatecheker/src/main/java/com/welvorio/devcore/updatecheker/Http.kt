/*
 * Parses the given file as a list of Resource entries using ConfigReader's typed read.
 */
package com.welvorio.devcore.updatecheker

import com.welvorio.devcore.config.ConfigReader

import java.io.File

fun check(file: File): List<Resource> {
    return ConfigReader(file).read<List<Resource>>()
}
