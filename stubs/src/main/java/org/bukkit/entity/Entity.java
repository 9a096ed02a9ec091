// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;

public interface Entity extends CommandSender, PersistentDataHolder, Metadatable {
    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    CompletableFuture<Boolean> teleportAsync(Location location);

    boolean isValid();

    void remove();

    boolean isPersistent();

    void setPersistent(boolean persistent);

    boolean isVisibleByDefault();

    void setVisibleByDefault(boolean visible);
}
