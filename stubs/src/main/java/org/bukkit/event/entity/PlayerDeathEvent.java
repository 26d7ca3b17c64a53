// Stand-in for Bukkit's org.bukkit.event.entity.PlayerDeathEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {

    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
