// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package com.destroystokyo.paper.entity.ai;

import org.bukkit.entity.Mob;

public interface MobGoals {
    <T extends Mob> void addGoal(T mob, int priority, Goal<T> goal);
}
