// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.event;

import org.bukkit.Bukkit;
import standin.StandInPluginManager;

public final class HandlerList {
    private HandlerList() {}

    public static void unregisterAll(Listener listener) {
        ((StandInPluginManager) Bukkit.getPluginManager()).unregister(listener);
    }
}
