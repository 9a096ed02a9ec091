// Stand-in implementation of the Paper API's inventories: slots that hold and stack items; a player's (or mob's) also armor and hands.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory, EntityEquipment {
    private final ItemStack[] slots;
    private int heldSlot;

    public StandInInventory(int size) { this.slots = new ItemStack[size]; }

    @Override public int getSize() { return slots.length; }
    @Override public ItemStack getItem(int index) { return slots[index]; }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType().isAir() ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int remaining = item.getAmount();
            int max = Math.max(1, item.getMaxStackSize());
            // This loop and the next run over every slot, armor and off hand included, whereas a
            // server's player inventory adds items only to its 36 storage slots.
            for (int s = 0; s < slots.length && remaining > 0; s++) {
                if (slots[s] != null && slots[s].isSimilar(item) && slots[s].getAmount() < max) {
                    int moved = Math.min(remaining, max - slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int s = 0; s < slots.length && remaining > 0; s++) {
                if (slots[s] == null) {
                    int moved = Math.min(remaining, max);
                    slots[s] = item.clone();
                    slots[s].setAmount(moved);
                    remaining -= moved;
                }
            }
            if (remaining > 0) {
                ItemStack left = item.clone();
                left.setAmount(remaining);
                leftovers.put(i, left);
            }
        }
        return leftovers;
    }

    @Override public ItemStack[] getContents() { return slots.clone(); }
    @Override public void clear() { Arrays.fill(slots, null); }
    @Override public boolean isEmpty() { return Arrays.stream(slots).allMatch(s -> s == null); }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack held = slots[heldSlot];
        return held == null ? new ItemStack(org.bukkit.Material.AIR, 0) : held;
    }

    @Override public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }

    /** Armor and off hand sit after the 36 slots of a player's inventory, as on the server. */
    @Override public ItemStack getBoots() { return slots[36]; }
    @Override public void setBoots(ItemStack item) { setItem(36, item); }
    @Override public ItemStack getLeggings() { return slots[37]; }
    @Override public void setLeggings(ItemStack item) { setItem(37, item); }
    @Override public ItemStack getChestplate() { return slots[38]; }
    @Override public void setChestplate(ItemStack item) { setItem(38, item); }
    @Override public ItemStack getHelmet() { return slots[39]; }
    @Override public void setHelmet(ItemStack item) { setItem(39, item); }
    /**
     * An empty off hand gives null, unlike the main hand above and unlike the server, which gives
     * an air stack.
     */
    @Override public ItemStack getItemInOffHand() { return slots[40]; }
    @Override public void setItemInOffHand(ItemStack item) { setItem(40, item); }
}
