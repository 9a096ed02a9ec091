/*
 * Marker annotation that callers must opt in to before using the declarations it marks.
 */
package com.welvorio.devcore.adventure

@RequiresOptIn(message = "This function is experimental and may change in the future.")
@Retention(AnnotationRetention.RUNTIME)
annotation class ExperimentalNbtComponent
