// Stand-in for Bukkit's org.bukkit.event.vehicle.VehicleExitEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.vehicle;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;

public class VehicleExitEvent extends Event implements Cancellable {

    private final Vehicle vehicle;
    private final LivingEntity exited;

    public VehicleExitEvent(Vehicle vehicle, LivingEntity exited) {
        this.vehicle = vehicle;
        this.exited = exited;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public LivingEntity getExited() {
        return exited;
    }
}
