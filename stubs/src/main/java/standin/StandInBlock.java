// Stand-in implementation of the Paper API's Block: a position in a stand-in world and its type.
package standin;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x, y, z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world; this.x = x; this.y = y; this.z = z;
    }

    @Override public World getWorld() { return world; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public Material getType() { return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR); }

    @Override
    public void setType(Material type) {
        if (type.isAir()) world.blocks.remove(List.of(x, y, z)); else world.blocks.put(List.of(x, y, z), type);
    }

    @Override public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }
    @Override public boolean isPassable() { return !getType().isSolid() && !isLiquid(); }
}
