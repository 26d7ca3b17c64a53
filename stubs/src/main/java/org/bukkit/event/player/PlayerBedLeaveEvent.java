// Stand-in for Bukkit's org.bukkit.event.player.PlayerBedLeaveEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedLeaveEvent extends PlayerEvent {

    public PlayerBedLeaveEvent(Player who) {
        super(who);
    }
}
