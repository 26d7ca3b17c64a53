// Stand-in for Bukkit's org.bukkit.permissions.Permissible (not served by any reachable registry): only the members called.
package org.bukkit.permissions;

import java.util.Set;

public interface Permissible {

    boolean hasPermission(String name);

    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
