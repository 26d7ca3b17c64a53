// Stand-in for Bukkit's org.bukkit.event.Event (not served by any reachable registry): only the members called.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /** Used by the events that implement {@link Cancellable}. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** Used by the events that implement {@link Cancellable}. */
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
