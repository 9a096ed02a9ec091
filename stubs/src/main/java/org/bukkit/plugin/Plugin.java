// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.plugin;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    String getName();

    Logger getLogger();

    File getDataFolder();

    Server getServer();

    boolean isEnabled();

    LifecycleEventManager<Plugin> getLifecycleManager();
}
