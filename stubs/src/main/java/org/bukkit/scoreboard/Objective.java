// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.scoreboard;

import net.kyori.adventure.text.Component;

public interface Objective {
    Component displayName();

    void displayName(Component displayName);

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
