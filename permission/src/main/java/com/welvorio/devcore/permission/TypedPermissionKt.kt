@file:JvmName("TypedPermissionKt")

package com.welvorio.devcore.permission

import org.bukkit.permissions.Permissible
import org.bukkit.permissions.PermissionDefault
import org.bukkit.plugin.Plugin

/**
 * Creates a strongly-typed permission and returns it as a TypedPermission.
 *
 * @param node permission node (e.g., "devcore.admin"). Must match [a-z0-9._*-]+.
 * @param default default permission behavior. Defaults to FALSE.
 * @param block configuration block for children and metadata.
 */
public fun permission(
    node: String,
    default: PermissionDefault = PermissionDefault.FALSE,
    block: PermissionBuilder.() -> Unit = {}
): TypedPermission {
    // Fails before the block runs, so an invalid node never reaches the builder.
    validateNode(node)
    val builder = PermissionBuilder()
    builder.block()
    return builder.build(node, default)
}

/** Registers permission definitions to the server (safe to call multiple times). */
public fun Plugin.registerPermissions(vararg permissions: TypedPermission) {
    permissions.forEach { tp ->
        if (server.pluginManager.getPermission(tp.node) == null) {
            server.pluginManager.addPermission(tp.bukkit())
        }
    }
}

/** Kotlin Permissible.hasPermission(TypedPermission) helper. */
public fun Permissible.has(permission: TypedPermission): Boolean = hasPermission(permission.node)

// --- Internal helpers ---
internal fun validateNode(node: String) {
    val regex = Regex("[a-z0-9._*-]+")
    // The whole string must match, so empty nodes and uppercase letters are rejected.
    require(regex.matches(node)) { "Invalid permission node '" + node + "'" }
}
