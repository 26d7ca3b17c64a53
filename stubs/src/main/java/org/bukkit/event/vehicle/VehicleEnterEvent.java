// Stand-in for Bukkit's org.bukkit.event.vehicle.VehicleEnterEvent (not served by any reachable registry): only the members called.
package org.bukkit.event.vehicle;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;

public class VehicleEnterEvent extends Event implements Cancellable {

    private final Vehicle vehicle;
    private final Entity entered;

    public VehicleEnterEvent(Vehicle vehicle, Entity entered) {
        this.vehicle = vehicle;
        this.entered = entered;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public Entity getEntered() {
        return entered;
    }
}
