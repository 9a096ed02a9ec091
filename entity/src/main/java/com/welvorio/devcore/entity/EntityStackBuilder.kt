/*
 * Collects entities through a unary-plus operator inside a DSL block and returns them in insertion
 * order.
 */
package com.welvorio.devcore.entity

import org.bukkit.entity.Entity

@EntityDsl
class EntityStackBuilder {
    private val stack = mutableListOf<Entity>()

    operator fun Entity.unaryPlus() {
        stack.add(this)
    }

    fun build(): List<Entity> = stack
}
