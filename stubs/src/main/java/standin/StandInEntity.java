// Stand-in implementation of the Paper API's entities: identity, place, health, effects, metadata, persistent data.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class StandInEntity implements Entity {
    private final UUID uuid;
    private final EntityType type;
    private final StandInPdc pdc = new StandInPdc();
    protected Location location;
    private boolean removed;
    private double health = 20;
    private boolean persistent = true;
    private boolean visibleByDefault = true;
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private final Map<String, MetadataValue> metadata = new HashMap<>();

    protected StandInEntity(UUID uuid, EntityType type, Location location) {
        this.uuid = uuid;
        this.type = type;
        this.location = location;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public EntityType getType() { return type; }
    @Override public String getName() { return type.name(); }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }

    @Override
    public boolean teleport(Location target) {
        StandInWorld from = (StandInWorld) location.getWorld();
        location = target.clone();
        if (from != target.getWorld()) {
            from.remove(this);
            ((StandInWorld) target.getWorld()).add(this);
        }
        return true;
    }

    /** Loads the target chunk first, then teleports. */
    @Override
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        return target.getWorld().getChunkAtAsync(target.getBlockX() >> 4, target.getBlockZ() >> 4).thenApply(c -> teleport(target));
    }

    @Override public boolean isValid() { return !removed && health > 0; }

    @Override
    public void remove() {
        removed = true;
        ((StandInWorld) location.getWorld()).remove(this);
    }

    @Override public boolean isPersistent() { return persistent; }
    @Override public void setPersistent(boolean persistent) { this.persistent = persistent; }
    @Override public boolean isVisibleByDefault() { return visibleByDefault; }
    @Override public void setVisibleByDefault(boolean visible) { this.visibleByDefault = visible; }

    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }

    /** The new effect replaces one of the same type. */
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    /** One value a key: the latest set replaces the one before. */
    @Override public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }

    /**
     * At most one value comes back, as values are kept per key only, whereas Bukkit's metadata
     * keeps one value per key for each owning plugin.
     */
    @Override
    public List<MetadataValue> getMetadata(String key) {
        MetadataValue value = metadata.get(key);
        return value == null ? List.of() : List.of(value);
    }

    @Override public void sendMessage(String message) {}
    /**
     * Always false, whereas a server entity still holds every permission whose default is true.
     */
    @Override public boolean hasPermission(String name) { return false; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return pdc; }
}
