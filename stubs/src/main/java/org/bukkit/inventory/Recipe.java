// Stand-in for Bukkit's org.bukkit.inventory.Recipe (not served by any reachable registry): only the members called.
package org.bukkit.inventory;

public interface Recipe {

    ItemStack getResult();
}
