// Stand-in for Bukkit's org.bukkit.command.CommandExecutor (not served by any reachable registry): only the members called.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
