// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

import com.destroystokyo.paper.entity.ai.MobGoals;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    String getMinecraftVersion();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ScoreboardManager getScoreboardManager();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayer(UUID id);

    World getWorld(String name);

    World getWorld(UUID id);

    List<World> getWorlds();

    boolean unloadWorld(World world, boolean save);

    File getWorldContainer();

    boolean isPrimaryThread();

    World createWorld(WorldCreator creator);

    MobGoals getMobGoals();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    double[] getTPS();

    Inventory createInventory(InventoryHolder owner, InventoryType type, Component title);

    Merchant createMerchant(Component title);

    boolean addRecipe(Recipe recipe);

    boolean removeRecipe(NamespacedKey key);

    Recipe getRecipe(NamespacedKey key);
}
