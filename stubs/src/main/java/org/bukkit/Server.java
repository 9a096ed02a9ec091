// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getMinecraftVersion();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayer(UUID id);

    World getWorld(String name);

    World getWorld(UUID id);

    List<World> getWorlds();

    File getWorldContainer();

    boolean isPrimaryThread();

    double[] getTPS();
}
