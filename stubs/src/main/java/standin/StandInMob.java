// Stand-in implementation of the Paper API's Mob: a living entity spawned into a stand-in world.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;

public class StandInMob extends StandInEntity implements Mob {
    StandInMob(Location location) { super(UUID.randomUUID(), EntityType.ZOMBIE, location); }
}
