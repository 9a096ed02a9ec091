package com.welvorio.devcore.entity.v1_21_4

import com.destroystokyo.paper.entity.ai.Goal
import com.destroystokyo.paper.entity.ai.GoalKey
import com.destroystokyo.paper.entity.ai.GoalType
import com.welvorio.devcore.entity.GoalDefinition
import com.welvorio.devcore.entity.GoalDefinitions
import com.welvorio.devcore.entity.InternalManager
import org.bukkit.Bukkit
import org.bukkit.NamespacedKey
import org.bukkit.entity.Mob
import java.util.EnumSet
import java.util.UUID

/**
 * [InternalManager] for Minecraft 1.21.4 and later: adds the goals through Paper's mob goal API.
 */
class Manager : InternalManager {
    override fun applyGoal(mob: Mob, goal: GoalDefinitions.() -> Unit) {
        val goals = Bukkit.getMobGoals()
        GoalDefinitions().apply(goal).get().forEach {
            goals.addGoal(mob, it.priority, DefinedGoal(mob, it))
        }
    }

    /**
     * Runs one [GoalDefinition] for one mob; each goal gets a key of its own.
     */
    private class DefinedGoal(private val mob: Mob, private val definition: GoalDefinition) : Goal<Mob> {
        private val key = GoalKey.of(Mob::class.java, NamespacedKey("entity", "goal/${UUID.randomUUID()}"))

        override fun shouldActivate(): Boolean = definition.canUse(mob)

        override fun tick() = definition.tick(mob)

        override fun getKey(): GoalKey<Mob> = key

        override fun getTypes(): EnumSet<GoalType> = EnumSet.noneOf(GoalType::class.java)
    }
}
