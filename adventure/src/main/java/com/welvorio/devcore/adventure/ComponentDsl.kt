package com.welvorio.devcore.adventure

/**
 * Stops a nested component block from implicitly calling the outer ComponentBuilder's members.
 */
@DslMarker
annotation class ComponentDsl
