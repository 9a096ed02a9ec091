package com.welvorio.devcore.config.validations.annotations

// How ClassMapper maps a config data class to its YAML keys.

/** Reads the value from [oldName] when the parameter's own key is absent. */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Alias(val oldName: String)

/** Written above the key of the property, or at the head of the class's section. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class Comment(val text: String)

/** Neither read nor written; the parameter keeps its Kotlin default. */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class ConfigIgnore

/** The YAML key to use instead of the parameter's name. */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class ConfigKey(val value: String)
