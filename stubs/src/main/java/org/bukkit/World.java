// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    UUID getUID();

    File getWorldFolder();

    List<Player> getPlayers();

    List<Entity> getEntities();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getMinHeight();

    int getMaxHeight();

    Location getSpawnLocation();

    CompletableFuture<Chunk> getChunkAtAsync(int x, int z);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);

    Item dropItemNaturally(Location location, ItemStack item);

    <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function);
}
