// Stand-in for the Paper server itself: plugins, players, worlds and ticks for tests and the example to drive.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.Recipe;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInServer implements Server, AutoCloseable {
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInCommands commands = new StandInCommands(this);
    private final StandInScoreboard.Manager scoreboardManager = new StandInScoreboard.Manager();
    private final StandInMobGoals mobGoals = new StandInMobGoals();
    private final List<StandInPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<String, StandInWorld> worlds = new ConcurrentHashMap<>();
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<NamespacedKey, Recipe> recipes = new ConcurrentHashMap<>();
    private final Thread mainThread = Thread.currentThread();
    private final File root;
    private final double[] tps = {20, 20, 20};
    private long lastTick;

    /** Installs itself as Bukkit's server, with one world named "world". */
    public StandInServer() {
        try {
            root = Files.createTempDirectory("standin-server").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Bukkit.setServer(this);
        addWorld(new StandInWorld(this, "world", new File(root, "world")));
    }

    /** An enabled plugin with a name, logger and data folder. */
    public JavaPlugin plugin(String name) { return enable(new JavaPlugin() {}, name); }

    /** Loads and enables the given plugin under the given name. */
    public <T extends JavaPlugin> T enable(T plugin, String name) {
        plugin.init(name, this, new File(new File(root, "plugins"), name));
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    /** Disables the plugin as the server does: onDisable, the disable event, then its tasks and handlers go. */
    public void disable(JavaPlugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.setEnabled(false);
        pluginManager.callEvent(new PluginDisableEvent(plugin));
        scheduler.cancelTasks(plugin);
        pluginManager.unregister(plugin);
    }

    /**
     * Pre-login (off the main thread), login and join. A player refused at pre-login or login is returned
     * offline, with the kick message.
     */
    public StandInPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInWorld world = worlds.get("world");
        StandInPlayer player = new StandInPlayer(this, name, id, world.getSpawnLocation());
        AsyncPlayerPreLoginEvent pre = new AsyncPlayerPreLoginEvent(name, id);
        CompletableFuture.runAsync(() -> pluginManager.callEvent(pre)).join();
        if (pre.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            player.kickMessage = pre.kickMessage();
            return player;
        }
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            player.kickMessage = login.kickMessage();
            return player;
        }
        player.online = true;
        players.add(player);
        world.add(player);
        return player;
    }

    /** The quit event, then the player leaves. */
    public void quit(Player player) {
        StandInPlayer p = (StandInPlayer) player;
        if (!p.online) return;
        pluginManager.callEvent(new PlayerQuitEvent(p));
        p.online = false;
        players.remove(p);
        ((StandInWorld) p.getWorld()).remove(p);
    }

    /** Runs the scheduler's due tasks, then the mobs' goals, one tick at a time. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            measure();
            scheduler.tick();
            mobGoals.tick();
        }
    }

    /** Folds the time since the last tick into the 1, 5 and 15 minute averages of ticks per second, at most 20. */
    private void measure() {
        long now = System.nanoTime();
        if (lastTick != 0) {
            double seconds = Math.max(1e-9, (now - lastTick) / 1e9), rate = Math.min(20, 1 / seconds);
            double[] windows = {60, 300, 900};
            for (int i = 0; i < 3; i++) {
                double keep = Math.exp(-seconds / windows[i]);
                tps[i] = tps[i] * keep + rate * (1 - keep);
            }
        }
        lastTick = now;
    }

    void addWorld(StandInWorld world) { worlds.put(world.getName(), world); }

    void removeWorld(StandInWorld world) { worlds.remove(world.getName()); }

    @Override public String getMinecraftVersion() { return "1.21.4"; }
    @Override public StandInPluginManager getPluginManager() { return pluginManager; }
    @Override public StandInScheduler getScheduler() { return scheduler; }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    @Override public Collection<StandInPlayer> getOnlinePlayers() { return List.copyOf(players); }

    @Override
    public Player getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override public World getWorld(String name) { return worlds.get(name); }

    @Override
    public World getWorld(UUID id) {
        return worlds.values().stream().filter(w -> w.getUID().equals(id)).findFirst().orElse(null);
    }

    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    /** A loaded world with no players in it unloads: the unload event, then the server drops it. */
    @Override
    public boolean unloadWorld(World world, boolean save) {
        if (worlds.get(world.getName()) != world || !world.getPlayers().isEmpty()) return false;
        pluginManager.callEvent(new WorldUnloadEvent(world));
        removeWorld((StandInWorld) world);
        return true;
    }

    @Override public File getWorldContainer() { return root; }
    @Override public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    @Override public StandInMobGoals getMobGoals() { return mobGoals; }

    /** Loads the world from its folder in the world container, which is created when absent; main thread only. */
    @Override
    public World createWorld(WorldCreator creator) {
        if (!isPrimaryThread()) throw new IllegalStateException("Cannot create a world off the main thread");
        return worlds.computeIfAbsent(creator.name(), name -> {
            File folder = new File(root, name);
            folder.mkdirs();
            return new StandInWorld(this, name, folder);
        });
    }
    @Override public double[] getTPS() { return tps.clone(); }

    /** The registered commands, which plugins reach through their lifecycle manager. */
    public StandInCommands getCommands() { return commands; }

    /** Runs the line (without the slash) through the registered commands with the sender as source. */
    @Override public boolean dispatchCommand(CommandSender sender, String commandLine) { return commands.dispatch(sender, commandLine); }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, Component title) {
        return type == InventoryType.ANVIL ? new StandInAnvilInventory() : new StandInInventory(type.getDefaultSize());
    }

    @Override public Merchant createMerchant(Component title) { return new StandInMerchant(title); }

    /** False for a recipe without a key or under a key already taken. */
    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipe instanceof Keyed keyed && recipes.putIfAbsent(keyed.getKey(), recipe) == null;
    }

    @Override public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }
    @Override public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    /** Disables every plugin and uninstalls the server. */
    @Override
    public void close() {
        plugins.forEach(this::disable);
        scheduler.shutdown();
        Bukkit.setServer(null);
        try (Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
