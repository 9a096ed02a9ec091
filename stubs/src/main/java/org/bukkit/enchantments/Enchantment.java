// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment SHARPNESS = new Enchantment(5);

    private final int maxLevel;

    private Enchantment(int maxLevel) { this.maxLevel = maxLevel; }

    public int getMaxLevel() { return maxLevel; }
}
