/*
 * Declares one no-argument, no-result validate method that implementing types must provide.
 */
package com.welvorio.devcore.config.validations

interface ValidatableConfig {
    fun validate()
}
