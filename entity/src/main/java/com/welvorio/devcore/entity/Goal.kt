package com.welvorio.devcore.entity

import org.bukkit.entity.Mob

/**
 * Define goals for a mob.
 *
 * @param goal The goal definitions editor.
 * @return Created [GoalDefinitions].
 */
fun goal(goal: GoalDefinitions.() -> Unit): GoalDefinitions {
    // Only builds the definitions; no mob is touched here.
    return GoalDefinitions().apply(goal)
}

/**
 * Applies goals to this mob.
 *
 * @param goal The goal definitions editor.
 */
@JvmName("mobGoal")
fun Mob.goal(goal: GoalDefinitions.() -> Unit) {
    Manager.applyGoal(this, goal)
}
