package com.welvorio.devcore.config.validations.annotations

// Rules that ValidatorEngine checks on the properties of a config data class.

/** A number between [min] and [max], both inclusive. */
@Target(AnnotationTarget.PROPERTY)
annotation class Range(val min: Long, val max: Long)

@Target(AnnotationTarget.PROPERTY)
annotation class Min(val value: Long)

@Target(AnnotationTarget.PROPERTY)
annotation class Max(val value: Long)

@Target(AnnotationTarget.PROPERTY)
annotation class Positive

@Target(AnnotationTarget.PROPERTY)
annotation class Negative

@Target(AnnotationTarget.PROPERTY)
annotation class NonNegative

@Target(AnnotationTarget.PROPERTY)
annotation class Finite

@Target(AnnotationTarget.PROPERTY)
annotation class NotBlank

@Target(AnnotationTarget.PROPERTY)
annotation class NotEmpty

/** A collection holding between [min] and [max] elements, both inclusive. */
@Target(AnnotationTarget.PROPERTY)
annotation class Size(val min: Int, val max: Int)

/** A string that [pattern] matches as a whole. */
@Target(AnnotationTarget.PROPERTY)
annotation class Regex(val pattern: String)

@Target(AnnotationTarget.PROPERTY)
annotation class Email

@Target(AnnotationTarget.PROPERTY)
annotation class URL

@Target(AnnotationTarget.PROPERTY)
annotation class FileExists
