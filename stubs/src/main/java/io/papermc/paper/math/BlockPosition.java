// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.math;

import org.bukkit.Location;
import org.bukkit.World;

public interface BlockPosition {
    Location toLocation(World world);
}
