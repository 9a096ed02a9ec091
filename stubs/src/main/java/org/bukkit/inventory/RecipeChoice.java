// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.Material;

public interface RecipeChoice {
    boolean test(ItemStack item);

    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        /**
         * No check here; Bukkit rejects an empty list of choices.
         */
        public MaterialChoice(Material... choices) { this.choices = List.of(choices); }

        @Override public boolean test(ItemStack item) { return item != null && choices.contains(item.getType()); }
    }

    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... stacks) { this.choices = List.of(stacks).stream().map(ItemStack::clone).toList(); }

        @Override public boolean test(ItemStack item) { return choices.stream().anyMatch(c -> c.isSimilar(item)); }
    }
}
