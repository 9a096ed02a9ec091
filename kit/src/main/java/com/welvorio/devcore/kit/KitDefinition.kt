package com.welvorio.devcore.kit

import kotlin.time.Duration
import org.bukkit.inventory.ItemStack

/**
 * An immutable kit definition.
 *
 * @property name the unique kit name.
 * @property permission the permission required to use the kit, or null if no permission check.
 * @property cooldown the minimum delay between uses.
 * @property items the item stacks granted by the kit.
 */
public data class KitDefinition(
    val name: String,
    val permission: String?,
    val cooldown: Duration,
    val items: List<ItemStack>,
)
