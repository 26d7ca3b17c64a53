// Stand-in for Bukkit's org.bukkit.block.Block (not served by any reachable registry): only the members called.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

    Material getType();
}
