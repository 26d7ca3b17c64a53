// Stand-in for Bukkit's org.bukkit.entity.Vehicle (not served by any reachable registry): only the members called.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
