// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.inventory;

import java.util.List;

public interface Merchant {
    List<MerchantRecipe> getRecipes();

    void setRecipes(List<MerchantRecipe> recipes);
}
