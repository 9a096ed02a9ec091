// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class CraftingRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack output;

    protected CraftingRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    @Override public NamespacedKey getKey() { return key; }

    @Override public ItemStack getResult() { return output.clone(); }
}
