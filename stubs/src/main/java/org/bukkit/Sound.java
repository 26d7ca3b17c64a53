// Stand-in for Bukkit's org.bukkit.Sound (not served by any reachable registry): only the members called.
package org.bukkit;

/** Only the sounds that config.yml and the code name. */
public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_VILLAGER_NO, UI_TOAST_CHALLENGE_COMPLETE, ENTITY_PLAYER_LEVELUP
}
