// Stand-in implementation of the Paper API's Block: a position in a stand-in world and its type.
package standin;

import java.util.List;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * A block is only a position, and its type lives in the world's map, which gives AIR where there
 * is no entry. Only chests have tile data here, whereas Paper also gives furnaces, barrels, signs
 * and more a tile state. setType drops the tile data even when it sets the same type.
 */
public class StandInBlock implements Block {
    /** The block types that carry a tile entity, and so persistent data. */
    static final Set<Material> TILES = Set.of(Material.CHEST);
    final StandInWorld world;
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
        world.tiles.remove(position());
    }

    List<Integer> position() { return List.of(x, y, z); }

    @Override
    public BlockState getState() {
        if (!TILES.contains(getType())) return new StandInBlockState(this);
        return new StandInBlockState.Tile(this, world.tiles.getOrDefault(position(), new StandInPdc()));
    }

    @Override public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }
    @Override public boolean isPassable() { return !getType().isSolid() && !isLiquid(); }
}
