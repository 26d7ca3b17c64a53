// Stand-in for Bukkit's org.bukkit.plugin.ServicePriority (not served by any reachable registry): only the members called.
package org.bukkit.plugin;

public enum ServicePriority {
    Normal
}
