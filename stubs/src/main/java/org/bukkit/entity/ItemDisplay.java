// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemDisplay extends Display {
    ItemStack getItemStack();

    void setItemStack(ItemStack item);
}
