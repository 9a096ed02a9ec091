// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.MerchantRecipe;

public class PlayerPurchaseEvent extends PlayerEvent implements Cancellable {
    private final MerchantRecipe trade;
    private boolean cancelled;

    public PlayerPurchaseEvent(Player player, MerchantRecipe trade) {
        super(player);
        this.trade = trade;
    }

    public MerchantRecipe getTrade() { return trade; }

    @Override public boolean isCancelled() { return cancelled; }

    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
