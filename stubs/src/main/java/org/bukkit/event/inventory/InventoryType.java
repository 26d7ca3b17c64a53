// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryType (not served by any reachable registry): only the members called.
package org.bukkit.event.inventory;

/** Only the inventory types that the code and the tests name. */
public enum InventoryType {
    CHEST, FURNACE
}
