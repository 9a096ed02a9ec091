// Stand-in implementation of the Paper API's InventoryView: what a player has open, an anvil's view reading its rename text.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.view.AnvilView;

public class StandInInventoryView implements InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final Merchant merchant;

    StandInInventoryView(HumanEntity player, Inventory top, Merchant merchant) {
        this.player = player;
        this.top = top;
        this.merchant = merchant;
    }

    static StandInInventoryView of(HumanEntity player, Inventory top) {
        return top instanceof StandInAnvilInventory ? new Anvil(player, top) : new StandInInventoryView(player, top, null);
    }

    @Override public Inventory getTopInventory() { return top; }
    @Override public HumanEntity getPlayer() { return player; }

    /** The merchant shown in this view, or null when it shows no merchant. */
    public Merchant getMerchant() { return merchant; }

    static class Anvil extends StandInInventoryView implements AnvilView {
        Anvil(HumanEntity player, Inventory top) { super(player, top, null); }

        @Override public String getRenameText() { return ((StandInAnvilInventory) getTopInventory()).getRenameText(); }
    }
}
