// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

import com.destroystokyo.paper.entity.ai.MobGoals;
import java.util.Collection;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Static facade that hands every call to the Server given to setServer. Unlike Bukkit, which
 * throws when a server is already set, setServer here silently replaces it.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static String getMinecraftVersion() { return server.getMinecraftVersion(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }

    public static boolean unloadWorld(World world, boolean save) { return server.unloadWorld(world, save); }

    public static boolean isPrimaryThread() { return server.isPrimaryThread(); }

    public static MobGoals getMobGoals() { return server.getMobGoals(); }
    public static double[] getTPS() { return server.getTPS(); }

    public static Inventory createInventory(InventoryHolder owner, InventoryType type, Component title) {
        return server.createInventory(owner, type, title);
    }

    public static Merchant createMerchant(Component title) { return server.createMerchant(title); }

    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }

    public static boolean removeRecipe(NamespacedKey key) { return server.removeRecipe(key); }

    public static Recipe getRecipe(NamespacedKey key) { return server.getRecipe(key); }
}
