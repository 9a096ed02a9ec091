/*
 * Tests the permission builder and registerPermissions. Nodes with defaults and children are
 * registered and then checked against a joined player, and invalid node names are refused.
 */
package com.welvorio.devcore.permission

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.bukkit.permissions.PermissionDefault
import standin.StandInServer

class PermissionTest {
    @Test
    fun `registered permissions grant their children and defaults`() = StandInServer().use { server ->
        val plugin = server.plugin("Perms")
        val kick = permission("demo.kick")
        val ban = permission("demo.ban")
        val help = permission("demo.help", PermissionDefault.TRUE)
        val admin = permission("demo.admin") {
            description = "Everything"
            child(kick)
            child("demo.ban", granted = false)
        }
        plugin.registerPermissions(kick, ban, help, admin)
        // Registering admin and kick a second time must not throw, and admin's description and
        // children still read back as built.
        plugin.registerPermissions(admin, kick)
        assertEquals("Everything", server.pluginManager.getPermission("demo.admin")!!.description)
        // Children map each node to its granted flag: child(kick) gives true and the granted =
        // false child gives false.
        assertEquals(mapOf("demo.kick" to true, "demo.ban" to false), server.pluginManager.getPermission("demo.admin")!!.children)

        val alice = server.join("Alice")
        assertTrue(alice.has(help))
        assertFalse(alice.has(kick))
        alice.permissions["demo.admin"] = true
        // With demo.admin granted, kick is inherited through a true child and ban is held off by
        // its false child. help was already granted through its TRUE default.
        assertTrue(alice.has(admin))
        assertTrue(alice.has(kick))
        assertFalse(alice.has(ban))
        // A permission's string form is its node.
        assertEquals("perm demo.admin", "perm $admin")
    }

    @Test
    fun `invalid nodes are refused before the block runs`() {
        var ran = false
        // Uppercase letters, an empty node and a node with a space are all refused. The node is
        // checked before the block runs, so ran stays false.
        assertFailsWith<IllegalArgumentException> { permission("Demo.Admin") { ran = true } }
        assertFailsWith<IllegalArgumentException> { permission("") }
        assertFailsWith<IllegalArgumentException> { permission("demo.ok") { child("bad node") } }
        assertFalse(ran)
    }
}
