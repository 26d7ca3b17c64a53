// Stand-in for Bukkit's org.bukkit.event.player.PlayerItemConsumeEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {

    public PlayerItemConsumeEvent(Player who) {
        super(who);
    }
}
