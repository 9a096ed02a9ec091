// Stand-in implementation of the Paper API's Item: an item stack lying in a stand-in world.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
    private final ItemStack stack;

    StandInItem(Location location, ItemStack stack) {
        super(UUID.randomUUID(), EntityType.ITEM, location);
        this.stack = stack.clone();
    }

    @Override public ItemStack getItemStack() { return stack.clone(); }
}
