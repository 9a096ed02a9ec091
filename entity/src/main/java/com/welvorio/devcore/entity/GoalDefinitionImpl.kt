package com.welvorio.devcore.entity

import org.bukkit.entity.Mob

/**
 * Default [GoalDefinition]: priority 0, may always run, does nothing until [tick] is set.
 */
class GoalDefinitionImpl : GoalDefinition {
    override var priority: Int = 0
    override var canUse: (Mob) -> Boolean = { true }
    override var tick: (Mob) -> Unit = {}
}
