// Stand-in for Bukkit's org.bukkit.event.player.PlayerStatisticIncrementEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;
import org.bukkit.entity.Player;
import org.bukkit.Statistic;

/**
 * Holds the statistic and its old and new values, but no block material or entity type, unlike
 * Bukkit's event.
 */
public class PlayerStatisticIncrementEvent extends PlayerEvent implements Cancellable {

    private final Statistic statistic;
    private final int previousValue;
    private final int newValue;

    public PlayerStatisticIncrementEvent(Player who, Statistic statistic, int previousValue, int newValue) {
        super(who);
        this.statistic = statistic;
        this.previousValue = previousValue;
        this.newValue = newValue;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public int getPreviousValue() {
        return previousValue;
    }

    public int getNewValue() {
        return newValue;
    }
}
