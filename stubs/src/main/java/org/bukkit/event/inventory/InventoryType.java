// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    ANVIL(3);

    private final int defaultSize;

    InventoryType(int defaultSize) { this.defaultSize = defaultSize; }

    public int getDefaultSize() { return defaultSize; }
}
