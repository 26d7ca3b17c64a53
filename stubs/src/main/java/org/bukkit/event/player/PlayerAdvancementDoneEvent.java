// Stand-in for Bukkit's org.bukkit.event.player.PlayerAdvancementDoneEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.advancement.Advancement;

public class PlayerAdvancementDoneEvent extends PlayerEvent {

    private final Advancement advancement;

    public PlayerAdvancementDoneEvent(Player who, Advancement advancement) {
        super(who);
        this.advancement = advancement;
    }

    public Advancement getAdvancement() {
        return advancement;
    }
}
