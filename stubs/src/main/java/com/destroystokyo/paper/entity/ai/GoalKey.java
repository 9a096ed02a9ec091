// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package com.destroystokyo.paper.entity.ai;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Mob;

public final class GoalKey<T extends Mob> {
    private final Class<T> entityClass;
    private final NamespacedKey key;

    private GoalKey(Class<T> entityClass, NamespacedKey key) {
        this.entityClass = entityClass;
        this.key = key;
    }

    public static <A extends Mob> GoalKey<A> of(Class<A> entityClass, NamespacedKey key) { return new GoalKey<>(entityClass, key); }

    @Override
    public boolean equals(Object o) {
        return o instanceof GoalKey<?> k && k.entityClass == entityClass && k.key.equals(key);
    }

    @Override public int hashCode() { return entityClass.hashCode() * 31 + key.hashCode(); }
    @Override public String toString() { return entityClass.getSimpleName() + "/" + key; }
}
