// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) { this.name = name; }

    public String name() { return name; }
}
