// Stand-in for PlaceholderAPI's me.clip.placeholderapi.expansion.PlaceholderExpansion (not served by any reachable registry): only the members called.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return true;
    }

    /** The value of %identifier_params%, or null to leave the placeholder as it is. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Registers this expansion under its identifier; false when it cannot register or one holds it. */
    public boolean register() {
        return canRegister() && PlaceholderAPI.registerExpansion(this);
    }
}
