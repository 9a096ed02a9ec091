/*
 * DSL marker that limits implicit access to outer receivers in nested TitleDsl scopes.
 */
package com.welvorio.devcore.adventure

@DslMarker
annotation class TitleDsl
