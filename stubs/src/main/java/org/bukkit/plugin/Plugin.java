// Stand-in for Bukkit's org.bukkit.plugin.Plugin (not served by any reachable registry): only the members called.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    Server getServer();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    Logger getLogger();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
