// Stand-in for Bukkit's org.bukkit.event.player.PlayerBucketEmptyEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;

public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {

    public PlayerBucketEmptyEvent(Player who) {
        super(who);
    }
}
