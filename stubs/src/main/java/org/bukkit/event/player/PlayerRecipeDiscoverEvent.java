// Stand-in for Bukkit's org.bukkit.event.player.PlayerRecipeDiscoverEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;
import org.bukkit.NamespacedKey;

public class PlayerRecipeDiscoverEvent extends PlayerEvent implements Cancellable {

    private final NamespacedKey recipe;

    public PlayerRecipeDiscoverEvent(Player who, NamespacedKey recipe) {
        super(who);
        this.recipe = recipe;
    }

    public NamespacedKey getRecipe() {
        return recipe;
    }
}
