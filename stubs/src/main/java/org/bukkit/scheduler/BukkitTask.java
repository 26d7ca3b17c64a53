// Stand-in for Bukkit's org.bukkit.scheduler.BukkitTask (not served by any reachable registry): only the members called.
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}
