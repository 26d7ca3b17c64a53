// Stand-in for Bukkit's org.bukkit.World (not served by any reachable registry): only the members called.
package org.bukkit;

public interface World {

    String getName();
}
