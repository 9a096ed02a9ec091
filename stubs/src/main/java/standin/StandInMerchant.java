// Stand-in implementation of the Paper API's Merchant: a titled list of trades.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

/**
 * getRecipes gives an unmodifiable copy; setRecipes replaces the whole trade list.
 */
public class StandInMerchant implements Merchant {
    private final Component title;
    private final List<MerchantRecipe> recipes = new ArrayList<>();

    StandInMerchant(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    @Override public List<MerchantRecipe> getRecipes() { return List.copyOf(recipes); }

    @Override
    public void setRecipes(List<MerchantRecipe> recipes) {
        this.recipes.clear();
        this.recipes.addAll(recipes);
    }
}
