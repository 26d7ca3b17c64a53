// Stand-in for Bukkit's org.bukkit.entity.HumanEntity (not served by any reachable registry): only the members called.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity, AnimalTamer {
}
