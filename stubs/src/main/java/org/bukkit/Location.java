// Stand-in for Bukkit's org.bukkit.Location (not served by any reachable registry): only the members called.
package org.bukkit;

/** Where a sound is played; nothing reads its coordinates here. */
public class Location {

    public Location(World world, double x, double y, double z) {
    }
}
