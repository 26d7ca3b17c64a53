// Stand-in for Bukkit's org.bukkit.event.entity.EntityTameEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.entity;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.LivingEntity;

public class EntityTameEvent extends Event implements Cancellable {

    private final LivingEntity entity;
    private final AnimalTamer owner;

    public EntityTameEvent(LivingEntity entity, AnimalTamer owner) {
        this.entity = entity;
        this.owner = owner;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public AnimalTamer getOwner() {
        return owner;
    }
}
