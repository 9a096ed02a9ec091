// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Material getType();

    void setType(Material type);

    boolean isLiquid();

    boolean isPassable();

    BlockState getState();
}
