// Stand-in for Bukkit's org.bukkit.entity.EntityType (not served by any reachable registry): only the members called.
package org.bukkit.entity;

/** Only the entity types that config.yml, the code and the tests name. */
public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN, WOLF, VILLAGER, MINECART
}
