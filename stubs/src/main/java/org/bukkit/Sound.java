// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

import net.kyori.adventure.key.Key;

public enum Sound implements net.kyori.adventure.sound.Sound.Type {
    ENTITY_PLAYER_LEVELUP("entity.player.levelup");

    private final Key key;

    Sound(String key) { this.key = Key.key(key); }

    @Override public Key key() { return key; }
}
