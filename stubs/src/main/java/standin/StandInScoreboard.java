// Stand-in implementation of the Paper API's scoreboards: the manager, objectives in display slots, scores and teams.
package standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.kyori.adventure.text.Component;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class StandInScoreboard implements Scoreboard {
    private final Map<String, StandInObjective> objectives = new LinkedHashMap<>();
    private final Map<String, StandInTeam> teams = new LinkedHashMap<>();

    @Override
    public synchronized Objective registerNewObjective(String name, String criteria, Component displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        StandInObjective objective = new StandInObjective(displayName);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public synchronized Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.slot == slot).findFirst().orElse(null);
    }

    @Override
    public synchronized Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        objectives.values().forEach(o -> entries.addAll(o.scores.keySet()));
        return entries;
    }

    @Override
    public synchronized Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        StandInTeam team = new StandInTeam();
        teams.put(name, team);
        return team;
    }

    @Override public synchronized Team getTeam(String name) { return teams.get(name); }

    /** The server's scoreboards: one main scoreboard, and a fresh one on each request. */
    static class Manager implements ScoreboardManager {
        private final StandInScoreboard main = new StandInScoreboard();

        @Override public Scoreboard getMainScoreboard() { return main; }
        @Override public Scoreboard getNewScoreboard() { return new StandInScoreboard(); }
    }

    private class StandInObjective implements Objective {
        private final Map<String, StandInScore> scores = new LinkedHashMap<>();
        private Component displayName;
        private DisplaySlot slot;

        StandInObjective(Component displayName) { this.displayName = displayName; }

        @Override public Component displayName() { return displayName; }
        @Override public void displayName(Component displayName) { this.displayName = displayName; }

        /** A slot shows one objective, so the one that held it before leaves it. */
        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            synchronized (StandInScoreboard.this) {
                if (slot != null) objectives.values().forEach(o -> { if (o.slot == slot) o.slot = null; });
                this.slot = slot;
            }
        }

        @Override
        public Score getScore(String entry) {
            synchronized (StandInScoreboard.this) { return scores.computeIfAbsent(entry, e -> new StandInScore()); }
        }
    }

    private static class StandInScore implements Score {
        private int score;
        private Component customName;

        @Override public int getScore() { return score; }
        @Override public void setScore(int score) { this.score = score; }
        @Override public Component customName() { return customName; }
        @Override public void customName(Component customName) { this.customName = customName; }
    }

    private class StandInTeam implements Team {
        private final Set<String> entries = new LinkedHashSet<>();

        @Override public Set<String> getEntries() { synchronized (StandInScoreboard.this) { return Set.copyOf(entries); } }
        @Override public boolean hasEntry(String entry) { synchronized (StandInScoreboard.this) { return entries.contains(entry); } }

        /** An entry belongs to one team on a scoreboard, so it leaves any other. */
        @Override
        public void addEntry(String entry) {
            synchronized (StandInScoreboard.this) {
                teams.values().forEach(t -> t.entries.remove(entry));
                entries.add(entry);
            }
        }
    }
}
