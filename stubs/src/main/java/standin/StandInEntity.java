// Stand-in server (not a real Bukkit server): an entity of the stand-in world, such as a mob, an
// animal or a vehicle, which can die with a killer.
package standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class StandInEntity implements LivingEntity, Vehicle {

    protected final StandInServer server;
    private final EntityType type;
    private final UUID uuid;
    Player killer;

    StandInEntity(StandInServer server, EntityType type, UUID uuid) {
        this.server = server;
        this.type = type;
        this.uuid = uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return type.name().toLowerCase();
    }

    @Override
    public Location getLocation() {
        return new Location(server.world, 0, 64, 0);
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return new HashSet<>();
    }
}
