// Stand-in for Bukkit's org.bukkit.event.player.PlayerFishEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {

    private final State state;

    public PlayerFishEvent(Player who, State state) {
        super(who);
        this.state = state;
    }

    public State getState() {
        return state;
    }

    /** Only the states that the code and the tests name. */
    public enum State { FISHING, CAUGHT_FISH }
}
