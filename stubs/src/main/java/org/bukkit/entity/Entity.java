// Stand-in for Bukkit's org.bukkit.entity.Entity (not served by any reachable registry): only the members called.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    EntityType getType();

    UUID getUniqueId();

    Location getLocation();
}
