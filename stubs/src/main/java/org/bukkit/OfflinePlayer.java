// Stand-in for Bukkit's org.bukkit.OfflinePlayer (not served by any reachable registry): only the members called.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
