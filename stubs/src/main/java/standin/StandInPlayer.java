// Stand-in server (not a real Bukkit server): a player, who prints what they would see (chat,
// action bar, sounds) behind their name, and holds the permissions given with `perm`.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class StandInPlayer extends StandInEntity implements Player {

    private final String name;
    final Map<String, Boolean> permissions = new LinkedHashMap<>();

    StandInPlayer(StandInServer server, String name) {
        // One fixed UUID a name, as an offline-mode server gives.
        super(server, EntityType.PLAYER,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] chat: " + ChatColor.stripColor(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound: " + sound + " " + volume + " " + pitch);
    }

    /** A permission not given is not held: the stand-in's players are not operators. */
    @Override
    public boolean hasPermission(String node) {
        return permissions.getOrDefault(node, false);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> out = new LinkedHashSet<>();
        permissions.forEach((node, value) -> out.add(new PermissionAttachmentInfo(this, node, value)));
        return out;
    }
}
