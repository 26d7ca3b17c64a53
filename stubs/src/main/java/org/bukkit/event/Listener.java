// Stand-in for Bukkit's org.bukkit.event.Listener (not served by any reachable registry): only the members called.
package org.bukkit.event;

public interface Listener {
}
