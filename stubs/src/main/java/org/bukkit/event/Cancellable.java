// Stand-in for Bukkit's org.bukkit.event.Cancellable (not served by any reachable registry): only the members called.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
