// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.inventory.view;

import org.bukkit.inventory.InventoryView;

public interface AnvilView extends InventoryView {
    String getRenameText();
}
