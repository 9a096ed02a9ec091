/*
 * Collects a description and validated child nodes with grant flags, which build turns into a
 * TypedPermission with the given node and default.
 */
package com.welvorio.devcore.permission

import org.bukkit.permissions.PermissionDefault

public class PermissionBuilder {
    /** Permission description. */
    public var description: String = ""

    /**
     * Keeps insertion order, and repeating a node replaces its flag.
     */
    private val children = LinkedHashMap<String, Boolean>()

    /** Adds a child node inheritance relationship. */
    public fun child(node: String, granted: Boolean = true) {
        validateNode(node)
        children[node] = granted
    }

    public fun child(permission: TypedPermission, granted: Boolean = true) {
        child(permission.node, granted)
    }

    /**
     * toMap copies the children map.
     */
    internal fun build(node: String, pd: PermissionDefault): TypedPermission =
        TypedPermission(node, pd, description, children.toMap())
}
