// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe {
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<>();
    private int uses;
    private int maxUses;
    private boolean experienceReward;
    private int villagerExperience;
    private float priceMultiplier;
    private int demand;
    private int specialPrice;
    private boolean ignoreDiscounts;

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier) {
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.experienceReward = experienceReward;
        this.villagerExperience = villagerExperience;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getResult() { return result; }

    /**
     * Returns an unmodifiable list, unlike Bukkit, which returns a mutable copy.
     */
    public List<ItemStack> getIngredients() { return ingredients.stream().map(ItemStack::clone).toList(); }

    /**
     * Takes any number of ingredients; Bukkit throws IllegalArgumentException beyond two.
     */
    public void setIngredients(List<ItemStack> ingredients) {
        this.ingredients.clear();
        ingredients.forEach(i -> this.ingredients.add(i.clone()));
    }

    public int getMaxUses() { return maxUses; }

    public int getDemand() { return demand; }

    public void setDemand(int demand) { this.demand = demand; }

    public int getSpecialPrice() { return specialPrice; }

    public void setSpecialPrice(int specialPrice) { this.specialPrice = specialPrice; }

    public void setIgnoreDiscounts(boolean ignoreDiscounts) { this.ignoreDiscounts = ignoreDiscounts; }
}
