// Stand-in for Bukkit's org.bukkit.entity.Player (not served by any reachable registry): only the members called.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {

    void playSound(Location location, Sound sound, float volume, float pitch);
}
