// Stand-in implementation of the Paper API's Mob: a living entity spawned into a stand-in world, with equipment.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;

public class StandInMob extends StandInEntity implements Mob {
    private final StandInInventory equipment = new StandInInventory(41);

    StandInMob(Location location) { super(UUID.randomUUID(), EntityType.ZOMBIE, location); }

    @Override public StandInInventory getEquipment() { return equipment; }
}
