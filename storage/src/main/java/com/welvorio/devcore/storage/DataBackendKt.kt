/*
 * Creates a YamlFileBackend in dir, passing the call site's reified V class.
 */
package com.welvorio.devcore.storage

import java.io.File

inline fun <reified V : Any> yamlBackend(dir: File): DataBackend<V> =
    YamlFileBackend(dir, V::class)
