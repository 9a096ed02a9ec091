package com.welvorio.devcore.entity

import org.bukkit.entity.Entity
import org.bukkit.entity.LivingEntity

/**
 * Configures the equipment (armor and held items) for this entity.
 * Only works for [LivingEntity].
 *
 * @param editor The equipment editor.
 */
fun Entity.equipment(editor: EquipmentBuilder.() -> Unit) {
    // Non-living entities and entities with null equipment are skipped silently, without running
    // the editor.
    if (this is LivingEntity) {
        this.equipment?.let {
            editor(EquipmentBuilder(it))
        }
    }
}
