package com.welvorio.devcore.command

/**
 * DSL の階層を混同しないようにするためのマーカー。
 */
@DslMarker
annotation class CommandDsl
