// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private Server server;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** Called by the stand-in server before it enables the plugin. */
    public final void init(String name, Server server, File dataFolder) {
        this.name = name;
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
    }

    /** Called by the stand-in server: runs onEnable or onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    public void onEnable() {}

    public void onDisable() {}

    @Override public String getName() { return name; }
    @Override public Logger getLogger() { return logger; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public Server getServer() { return server; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public LifecycleEventManager<Plugin> getLifecycleManager() { return ((StandInServer) server).getCommands(); }
}
