// Stand-in implementation of the Paper API's World: its entities and the block types set in it.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Holds entities and block types in memory and answers several World calls with fixed values or
 * looser checks than Paper does.
 */
public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final File folder;
    private final List<StandInEntity> entities = new CopyOnWriteArrayList<>();
    final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();
    private final Set<List<Integer>> loadedChunks = ConcurrentHashMap.newKeySet();

    private record LoadedChunk(World world, int x, int z) implements Chunk {}
    final Map<List<Integer>, StandInPdc> tiles = new ConcurrentHashMap<>();

    public StandInWorld(StandInServer server, String name, File folder) {
        this.server = server;
        this.name = name;
        this.folder = folder;
    }

    void add(StandInEntity entity) { entities.add(entity); }

    void remove(StandInEntity entity) { entities.remove(entity); }

    StandInServer server() { return server; }

    @Override public String getName() { return name; }
    @Override public UUID getUID() { return uid; }
    @Override public File getWorldFolder() { return folder; }

    @Override
    public List<Player> getPlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    @Override public List<Entity> getEntities() { return new ArrayList<>(entities); }

    @Override
    public Collection<Entity> getNearbyEntities(Location c, double x, double y, double z) {
        return entities.stream().filter(e -> {
            Location l = e.getLocation();
            // Only each entity's position is tested here, while Bukkit tests entity bounding boxes
            // against the box around the location.
            return Math.abs(l.getX() - c.getX()) <= x && Math.abs(l.getY() - c.getY()) <= y && Math.abs(l.getZ() - c.getZ()) <= z;
        }).map(e -> (Entity) e).toList();
    }

    @Override public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
    @Override public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
    /**
     * Height limits are fixed here, while Paper takes them from the world's dimension; the spawn
     * below is fixed too.
     */
    @Override public int getMinHeight() { return -64; }
    @Override public int getMaxHeight() { return 320; }
    @Override public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    /** A chunk not loaded yet loads on the server's next tick. */
    @Override
    public CompletableFuture<Chunk> getChunkAtAsync(int x, int z) {
        Chunk chunk = new LoadedChunk(this, x, z);
        if (loadedChunks.contains(List.of(x, z))) return CompletableFuture.completedFuture(chunk);
        CompletableFuture<Chunk> loaded = new CompletableFuture<>();
        server.getScheduler().nextTick(() -> {
            loadedChunks.add(List.of(x, z));
            loaded.complete(chunk);
        });
        return loaded;
    }

    /** Particles in a world reach every player in it. */
    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // Distance is not checked here, while Paper skips players far from the location unless
        // forced.
        getPlayers().forEach(p -> p.spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, data));
    }

    /** A sound in a world reaches every player in it. */
    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        getPlayers().forEach(p -> p.playSound(location, sound, category, volume, pitch));
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The drop lands exactly at the location, while Bukkit adds a small random offset.
        StandInItem drop = new StandInItem(location.clone(), item);
        entities.add(drop);
        return drop;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        StandInEntity entity;
        if (type.isAssignableFrom(StandInMob.class)) entity = new StandInMob(location.clone());
        else if (type.isAssignableFrom(StandInDisplay.class)) entity = new StandInDisplay(location.clone(), type);
        else throw new UnsupportedOperationException("The stand-in cannot spawn " + type.getSimpleName());
        T typed = type.cast(entity);
        if (function != null) function.accept(typed);
        entities.add(entity);
        return typed;
    }
}
