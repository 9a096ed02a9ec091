package com.welvorio.devcore.config.migration

/**
 * Marks the primary-constructor property that holds a migrated config's version; its default is
 * the version the code expects.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ConfigVersion
