// Stand-in for Bukkit's org.bukkit.entity.AnimalTamer (not served by any reachable registry): only the members called.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {

    String getName();

    UUID getUniqueId();
}
