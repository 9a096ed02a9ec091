// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.block;

public interface BlockState {
    boolean update();
}
