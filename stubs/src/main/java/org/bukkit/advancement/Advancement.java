// Stand-in for Bukkit's org.bukkit.advancement.Advancement (not served by any reachable registry): only the members called.
package org.bukkit.advancement;

import org.bukkit.NamespacedKey;

public interface Advancement {

    NamespacedKey getKey();
}
