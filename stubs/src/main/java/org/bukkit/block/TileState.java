// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataHolder;

public interface TileState extends BlockState, PersistentDataHolder {
}
