// Stand-in for Bukkit's org.bukkit.Server (not served by any reachable registry): only the members called.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    Logger getLogger();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    ConsoleCommandSender getConsoleSender();
}
