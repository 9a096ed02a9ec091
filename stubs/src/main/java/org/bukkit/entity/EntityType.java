// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, PIG, ITEM_DISPLAY, BLOCK_DISPLAY, TEXT_DISPLAY, ITEM
}
