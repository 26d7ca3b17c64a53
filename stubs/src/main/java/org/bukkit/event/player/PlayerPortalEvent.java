// Stand-in for Bukkit's org.bukkit.event.player.PlayerPortalEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerEvent implements Cancellable {

    public PlayerPortalEvent(Player who) {
        super(who);
    }
}
