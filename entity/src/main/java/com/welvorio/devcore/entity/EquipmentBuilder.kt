package com.welvorio.devcore.entity

import org.bukkit.inventory.EntityEquipment
import org.bukkit.inventory.ItemStack

/**
 * DSL for configuring an entity's equipment.
 */
@EntityDsl
class EquipmentBuilder(private val equipment: EntityEquipment) {
    /** The helmet item. */
    var helmet: ItemStack?
        get() = equipment.helmet
        set(value) { equipment.helmet = value }

    /** The chestplate item. */
    var chestplate: ItemStack?
        get() = equipment.chestplate
        set(value) { equipment.chestplate = value }

    /** The leggings item. */
    var leggings: ItemStack?
        get() = equipment.leggings
        set(value) { equipment.leggings = value }

    /** The boots item. */
    var boots: ItemStack?
        get() = equipment.boots
        set(value) { equipment.boots = value }

    /** The item held in the main hand. */
    var itemInMainHand: ItemStack?
        get() = equipment.itemInMainHand
        set(value) { equipment.itemInMainHand = value }

    /** The item held in the off hand. */
    var itemInOffHand: ItemStack?
        get() = equipment.itemInOffHand
        set(value) { equipment.itemInOffHand = value }
}
