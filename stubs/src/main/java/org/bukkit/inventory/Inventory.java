// Stand-in for Bukkit's org.bukkit.inventory.Inventory (not served by any reachable registry): only the members called.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {

    InventoryType getType();
}
