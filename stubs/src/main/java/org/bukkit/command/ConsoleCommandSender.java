// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender (not served by any reachable registry): only the members called.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
