// Stand-in for Bukkit's org.bukkit.event.inventory.CraftItemEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends Event implements Cancellable {

    private final Recipe recipe;
    private final HumanEntity whoClicked;

    public CraftItemEvent(Recipe recipe, HumanEntity whoClicked) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }
}
