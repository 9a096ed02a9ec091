// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.scoreboard;

import java.util.Set;
import net.kyori.adventure.text.Component;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria, Component displayName);

    Objective getObjective(DisplaySlot slot);

    Set<String> getEntries();

    Team registerNewTeam(String name);

    Team getTeam(String name);
}
