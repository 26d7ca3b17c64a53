// Stand-in for Bukkit's org.bukkit.event.inventory.FurnaceExtractEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.entity.Player;

public class FurnaceExtractEvent extends Event {

    private final Player player;

    public FurnaceExtractEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
