package com.welvorio.devcore.kit

import com.welvorio.devcore.cooldown.persistent.PersistentCooldowns
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.plugin.Plugin

/**
 * Registry of kits for one plugin.
 *
 * Create one per plugin via [plugin.kits()][kits] so each plugin gets its own kit and
 * cooldown namespace.
 */
public class KitRegistry(plugin: Plugin) {

    private val definitions = LinkedHashMap<String, KitDefinition>()
    private val cooldowns = PersistentCooldowns(plugin)

    /** Register a kit built with [block]. Returns the new [KitDefinition]. */
    public fun define(name: String, block: KitBuilder.() -> Unit): KitDefinition {
        // Only lowercase letters, digits, '.', '_' and '-' are allowed, because the name becomes
        // part of the cooldown key.
        require(name.matches(Regex("[a-z0-9._-]+")))
        val kit = KitBuilder(name).apply(block).build()
        definitions[name] = kit
        return kit
    }

    /** Snapshot the non-air items in [inventory] into a new kit called [name]. */
    public fun saveFrom(inventory: Inventory, name: String): KitDefinition = define(name) {
        items {
            // Empty slots come back as null, and air is skipped. An empty inventory therefore
            // fails the non-empty check in build.
            inventory.contents.filterNotNull().filterNot { it.type.isAir }.forEach { item(it) }
        }
    }

    /** Look up a kit definition by name. */
    public fun get(name: String): KitDefinition? = definitions[name]

    /**
     * Give [player] the kit [name]. Checks the permission, enforces the kit cooldown, then
     * adds the items. Items that do not fit are dropped in the world.
     */
    public fun give(name: String, player: Player): KitResult {
        val kit = definitions[name] ?: return KitResult(failure = KitFailure.UNKNOWN_KIT)
        if (kit.permission != null && !player.hasPermission(kit.permission)) {
            return KitResult(failure = KitFailure.NO_PERMISSION)
        }
        // This runs only after the permission check, so a refused player never reaches the
        // cooldown for this kit. The key uses the kit name, so redefining a name keeps its
        // cooldowns.
        if (!cooldowns.tryUse(player, "kit/$name", kit.cooldown)) {
            return KitResult(failure = KitFailure.COOLDOWN)
        }
        val delivered = kit.items.map { it.clone() }
        // addItem returns the leftovers that did not fit. These are dropped instead of being lost.
        val overflow = delivered.flatMap { player.inventory.addItem(it).values }
        overflow.forEach { player.world.dropItemNaturally(player.location, it) }
        return KitResult(delivered = delivered, dropped = overflow)
    }
}
