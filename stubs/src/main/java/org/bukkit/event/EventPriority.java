// Stand-in for Bukkit's org.bukkit.event.EventPriority (not served by any reachable registry): only the members called.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
