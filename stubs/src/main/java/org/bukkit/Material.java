// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

/**
 * Covers only the listed constants. isItem comes from a nonzero stack size, while isAir, isBlock
 * and isSolid come from a private kind tag, where Bukkit uses its own per-material tables.
 */
public enum Material {
    AIR(0, Kind.AIR), STONE(64, Kind.SOLID), DIRT(64, Kind.SOLID),
    CACTUS(64, Kind.SOLID), CHEST(64, Kind.SOLID), MAGMA_BLOCK(64, Kind.SOLID), CAMPFIRE(64, Kind.SOLID), SOUL_CAMPFIRE(64, Kind.SOLID),
    POWDER_SNOW(0, Kind.PASSABLE), SWEET_BERRY_BUSH(0, Kind.PASSABLE), FIRE(0, Kind.PASSABLE), SOUL_FIRE(0, Kind.PASSABLE),
    WATER(0, Kind.LIQUID), LAVA(0, Kind.LIQUID),
    PAPER(64, Kind.ITEM), DIAMOND(64, Kind.ITEM), EMERALD(64, Kind.ITEM), APPLE(64, Kind.ITEM),
    DIAMOND_SWORD(1, Kind.ITEM), BOW(1, Kind.ITEM);

    private enum Kind { AIR, SOLID, PASSABLE, LIQUID, ITEM }

    private final int maxStackSize;
    private final Kind kind;

    Material(int maxStackSize, Kind kind) {
        this.maxStackSize = maxStackSize;
        this.kind = kind;
    }

    public int getMaxStackSize() { return maxStackSize; }

    public boolean isAir() { return kind == Kind.AIR; }

    public boolean isItem() { return maxStackSize > 0; }

    public boolean isBlock() { return kind != Kind.ITEM; }

    public boolean isSolid() { return kind == Kind.SOLID; }

    public org.bukkit.block.data.BlockData createBlockData() { return () -> this; }

    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(java.util.Locale.ROOT)); }
}
