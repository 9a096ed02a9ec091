// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.scoreboard;

import net.kyori.adventure.text.Component;

public interface Score {
    int getScore();

    void setScore(int score);

    Component customName();

    void customName(Component customName);
}
