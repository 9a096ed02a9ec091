// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package com.destroystokyo.paper.entity.ai;

import java.util.EnumSet;
import org.bukkit.entity.Mob;

public interface Goal<T extends Mob> {
    boolean shouldActivate();

    void tick();

    GoalKey<T> getKey();

    EnumSet<GoalType> getTypes();
}
