// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryOpenEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends Event implements Cancellable {

    private final Inventory inventory;
    private final HumanEntity player;

    public InventoryOpenEvent(Inventory inventory, HumanEntity player) {
        this.inventory = inventory;
        this.player = player;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
