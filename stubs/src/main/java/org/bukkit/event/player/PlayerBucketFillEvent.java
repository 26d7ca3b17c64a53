// Stand-in for Bukkit's org.bukkit.event.player.PlayerBucketFillEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerEvent implements Cancellable {

    public PlayerBucketFillEvent(Player who) {
        super(who);
    }
}
