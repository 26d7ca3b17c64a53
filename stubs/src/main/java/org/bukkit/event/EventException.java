// Stand-in for Bukkit's org.bukkit.event.EventException (not served by any reachable registry): only the members called.
package org.bukkit.event;

public class EventException extends Exception {

    public EventException(Throwable cause) {
        super(cause);
    }
}
