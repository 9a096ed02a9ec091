package com.welvorio.devcore.kit

import kotlin.time.Duration
import org.bukkit.inventory.ItemStack

/**
 * Builder for a single kit, configured inside [KitRegistry.define].
 */
public class KitBuilder internal constructor(private val name: String) {

    /** Permission required to receive this kit, or null for no permission check. */
    public var permission: String? = null

    /** How long a player must wait between uses of this kit. Defaults to [Duration.ZERO]. */
    public var cooldown: Duration = Duration.ZERO

    private val items = mutableListOf<ItemStack>()

    /** Define the kit's items. */
    public fun items(block: KitItemsBuilder.() -> Unit) {
        val builder = KitItemsBuilder()
        block(builder)
        // Calling items more than once appends to the list rather than replacing it.
        items.addAll(builder.items)
    }

    internal fun build(): KitDefinition {
        // A kit must have at least one item and a cooldown of zero or more; otherwise this throws
        // IllegalArgumentException.
        require(items.isNotEmpty())
        require(!cooldown.isNegative())
        // Each stack is cloned, so later edits to the builder's stacks never reach the finished
        // definition.
        return KitDefinition(name, permission, cooldown, items.map { it.clone() })
    }
}
