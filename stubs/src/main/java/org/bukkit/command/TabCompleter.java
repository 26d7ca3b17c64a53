// Stand-in for Bukkit's org.bukkit.command.TabCompleter (not served by any reachable registry): only the members called.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
