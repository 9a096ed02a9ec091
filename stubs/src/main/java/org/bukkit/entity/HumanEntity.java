// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Merchant;

public interface HumanEntity extends LivingEntity {
    InventoryView openInventory(Inventory inventory);

    InventoryView openMerchant(Merchant merchant, boolean force);

    void closeInventory();

    InventoryView getOpenInventory();
}
