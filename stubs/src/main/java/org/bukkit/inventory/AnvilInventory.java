// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
    String getRenameText();
}
