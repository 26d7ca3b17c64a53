// Stand-in for Bukkit's org.bukkit.event.enchantment.EnchantItemEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.enchantment;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.entity.Player;

public class EnchantItemEvent extends Event implements Cancellable {

    private final Player enchanter;

    public EnchantItemEvent(Player enchanter) {
        this.enchanter = enchanter;
    }

    public Player getEnchanter() {
        return enchanter;
    }
}
