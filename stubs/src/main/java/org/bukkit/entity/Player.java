// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity {
    boolean isOnline();

    PlayerInventory getInventory();

    void kick(Component message);
}
