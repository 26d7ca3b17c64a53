// Stand-in for Bukkit's org.bukkit.event.player.PlayerChangedWorldEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.World;

public class PlayerChangedWorldEvent extends PlayerEvent {

    private final World from;

    public PlayerChangedWorldEvent(Player who, World from) {
        super(who);
        this.from = from;
    }

    public World getFrom() {
        return from;
    }
}
