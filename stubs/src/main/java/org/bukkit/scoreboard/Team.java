// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Team {
    Set<String> getEntries();

    boolean hasEntry(String entry);

    void addEntry(String entry);
}
