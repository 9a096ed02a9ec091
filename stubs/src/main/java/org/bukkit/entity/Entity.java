// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataHolder;

public interface Entity extends CommandSender, PersistentDataHolder {
    UUID getUniqueId();

    int getEntityId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean isValid();

    boolean isDead();

    void remove();

    boolean isPersistent();

    void setPersistent(boolean persistent);

    boolean isVisibleByDefault();

    void setVisibleByDefault(boolean visible);
}
