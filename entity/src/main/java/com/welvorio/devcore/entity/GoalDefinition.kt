package com.welvorio.devcore.entity

import org.bukkit.entity.Mob

/**
 * A goal for a mob: its priority, when it may run and what it does each tick.
 */
@EntityDsl
interface GoalDefinition {
    /** The goal's priority; a lower value runs first. */
    var priority: Int

    /** Whether the goal may run for the mob on this tick. */
    var canUse: (Mob) -> Boolean

    /** What the goal does each tick it runs. */
    var tick: (Mob) -> Unit
}
