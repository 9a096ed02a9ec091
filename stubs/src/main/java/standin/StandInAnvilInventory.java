// Stand-in implementation of the Paper API's AnvilInventory: three slots and the name the player types.
package standin;

import org.bukkit.inventory.AnvilInventory;

public class StandInAnvilInventory extends StandInInventory implements AnvilInventory {
    String renameText;

    StandInAnvilInventory() { super(3); }

    @Override public String getRenameText() { return renameText; }
}
