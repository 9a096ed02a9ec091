// Stand-in implementation of the Paper API's block states: a snapshot of a block that update() writes back.
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.TileState;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInBlockState implements BlockState {
    final StandInBlock block;
    final Material type;

    StandInBlockState(StandInBlock block) {
        this.block = block;
        this.type = block.getType();
    }

    /** False when the block's type changed since the snapshot was taken. */
    @Override public boolean update() { return block.getType() == type; }

    /** The state of a block with a tile entity: a copy of its persistent data. */
    public static class Tile extends StandInBlockState implements TileState {
        private final StandInPdc pdc;

        Tile(StandInBlock block, StandInPdc pdc) {
            super(block);
            this.pdc = pdc.copy();
        }

        @Override public PersistentDataContainer getPersistentDataContainer() { return pdc; }

        @Override
        public boolean update() {
            if (!super.update()) return false;
            block.world.tiles.put(block.position(), pdc.copy());
            return true;
        }
    }
}
