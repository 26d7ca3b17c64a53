// Stand-in for Bukkit's org.bukkit.entity.LivingEntity (not served by any reachable registry): only the members called.
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    /** The player who killed this entity, or null. */
    Player getKiller();
}
