package com.welvorio.devcore.entity

import org.bukkit.entity.Mob
import org.jetbrains.annotations.ApiStatus

/**
 * Internal manager for applying entity goals.
 */
@ApiStatus.Internal
interface InternalManager {
    /**
     * Applies a goal to the specified mob.
     *
     * @param mob The mob to apply the goal to.
     * @param goal The goal definition.
     */
    fun applyGoal(mob: Mob, goal: GoalDefinitions.() -> Unit)
}
