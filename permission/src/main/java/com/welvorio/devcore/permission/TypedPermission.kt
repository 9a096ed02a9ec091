package com.welvorio.devcore.permission

import org.bukkit.permissions.Permission
import org.bukkit.permissions.PermissionDefault

/**
 * A strongly-typed wrapper around Bukkit Permission.
 * Keeps the node string together with its default, description and children.
 */
public class TypedPermission internal constructor(
    public val node: String,
    public val default: PermissionDefault,
    public val description: String,
    public val children: Map<String, Boolean>
) {
    /**
     * Builds a new Bukkit Permission on every call.
     */
    internal fun bukkit(): Permission = Permission(node, description, default, children)

    /**
     * Returning the bare node lets instances sit directly in string templates.
     */
    override fun toString(): String = node
}
