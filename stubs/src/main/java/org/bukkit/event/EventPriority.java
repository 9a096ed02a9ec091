// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, NORMAL, MONITOR
}
