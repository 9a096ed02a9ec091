// Stand-in implementation of Paper's mob goals: each tick, every valid mob runs its goals that may run, lowest priority first.
package standin;

import com.destroystokyo.paper.entity.ai.Goal;
import com.destroystokyo.paper.entity.ai.MobGoals;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.entity.Mob;

public class StandInMobGoals implements MobGoals {
    private record Entry(int priority, Goal<?> goal) {}

    private final Map<Mob, List<Entry>> goals = new LinkedHashMap<>();

    @Override
    public <T extends Mob> void addGoal(T mob, int priority, Goal<T> goal) {
        List<Entry> entries = goals.computeIfAbsent(mob, m -> new ArrayList<>());
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(Entry::priority));
    }

    void tick() {
        for (Map.Entry<Mob, List<Entry>> e : new ArrayList<>(goals.entrySet())) {
            if (!e.getKey().isValid()) continue;
            for (Entry entry : List.copyOf(e.getValue())) {
                // Only shouldActivate and tick are called, each tick; unlike Paper, start, stop
                // and shouldStayActive never run.
                if (entry.goal().shouldActivate()) entry.goal().tick();
            }
        }
    }
}
