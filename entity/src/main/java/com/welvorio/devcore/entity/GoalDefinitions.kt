package com.welvorio.devcore.entity

/**
 * Collection of goal definitions for a mob.
 */
@EntityDsl
class GoalDefinitions {
    /**
     * get() returns copies, so callers cannot change this list.
     */
    private val goals: MutableList<GoalDefinition> = mutableListOf()
    private val creator = ::GoalDefinitionImpl

    /**
     * Gets the list of defined goals.
     *
     * @return A list of [GoalDefinition].
     */
    fun get(): List<GoalDefinition> = goals.toList()

    /**
     * Defines a new goal and adds it to the collection.
     *
     * @param goal The goal definition editor.
     * @return The created [GoalDefinition].
     */
    fun goal(goal: GoalDefinition.() -> Unit): GoalDefinition = creator().also { g ->
        goal(g)
        // Added only after the editor returns, so a throwing editor adds nothing.
        this.goals.add(g)
    }
}
