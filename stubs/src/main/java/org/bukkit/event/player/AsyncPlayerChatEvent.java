// Stand-in for Bukkit's org.bukkit.event.player.AsyncPlayerChatEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

    private final String message;

    public AsyncPlayerChatEvent(Player who, String message) {
        super(who);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
