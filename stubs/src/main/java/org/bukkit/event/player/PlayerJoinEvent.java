// Stand-in for Bukkit's org.bukkit.event.player.PlayerJoinEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(Player who) {
        super(who);
    }
}
