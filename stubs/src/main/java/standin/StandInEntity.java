// Stand-in implementation of the Paper API's entities: identity, place, health, persistent data.
package standin;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;

public abstract class StandInEntity implements Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int entityId = IDS.incrementAndGet();
    private final UUID uuid;
    private final EntityType type;
    private final StandInPdc pdc = new StandInPdc();
    protected Location location;
    private boolean removed;
    private double health = 20;
    private boolean persistent = true;
    private boolean visibleByDefault = true;

    protected StandInEntity(UUID uuid, EntityType type, Location location) {
        this.uuid = uuid;
        this.type = type;
        this.location = location;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public int getEntityId() { return entityId; }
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

    @Override public boolean isValid() { return !removed && health > 0; }
    @Override public boolean isDead() { return health <= 0; }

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

    @Override public void sendMessage(String message) {}
    @Override public boolean hasPermission(String name) { return false; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return pdc; }
}
