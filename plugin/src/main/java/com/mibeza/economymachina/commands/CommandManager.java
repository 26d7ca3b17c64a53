/*
 * Routes /em to a subcommand chosen by its first argument, matched in lower case, and completes it
 * on tab. Both onCommand and onTabComplete read the same subCommands map. Each checks the sender's
 * permission for an entry before running, listing or completing it, and passes on the remaining
 * arguments without the subcommand's name.
 */
package com.mibeza.economymachina.commands;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.commands.subcommands.ReloadCommand;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.reward.RewardEngine;
import com.mibeza.economymachina.util.MessageUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Executor and tab completer of /em. The first argument names the subcommand; the rest goes to it.
 */
public class CommandManager implements CommandExecutor, TabCompleter {

    /**
     * Kept for the no-permission text, which is read from the loader at each denial, so it follows
     * whatever config the loader holds at that moment.
     */
    private final ConfigLoader configLoader;
    /** Keyed by lower-case name, in the order the usage lists them. */
    private final Map<String, SubCommand> subCommands = new LinkedHashMap<>();

    public CommandManager(@NotNull EconomyMachina plugin,
                          @NotNull RewardEngine rewardEngine,
                          @NotNull ConfigLoader configLoader) {
        this.configLoader = configLoader;
        // The key must be lower case, as both lookups lower-case what was typed.
        subCommands.put("reload", new ReloadCommand(configLoader));
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {
        // With no arguments sub stays null; "/em RELOAD" finds "reload".
        SubCommand sub = args.length == 0 ? null : subCommands.get(args[0].toLowerCase());
        // No argument or an unknown name: list what this sender may run.
        if (sub == null) {
            // A sender who holds none of the permissions gets no line at all.
            for (SubCommand s : subCommands.values()) {
                if (sender.hasPermission(s.getPermission())) {
                    MessageUtil.send(sender, s.getUsage());
                }
            }
            // Returning true keeps Bukkit from also sending the usage text registered for the
            // command.
            return true;
        }
        if (!sender.hasPermission(sub.getPermission())) {
            MessageUtil.send(sender, configLoader.getConfig().noPermissionMessage());
            return true;
        }
        // Drops the subcommand name: "/em reload x" passes ["x"], and plain "/em reload" passes an
        // empty array.
        sub.execute(sender, Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String alias, @NotNull String[] args) {
        // Completing the first word offers each permitted name that starts with the typed prefix,
        // so "r" gives [reload] to the console and nothing to a sender without the node.
        if (args.length == 1) {
            String typed = args[0].toLowerCase();
            return subCommands.entrySet().stream()
                    .filter(e -> e.getKey().startsWith(typed) && sender.hasPermission(e.getValue().getPermission()))
                    .map(Map.Entry::getKey)
                    .toList();
        }
        SubCommand sub = subCommands.get(args[0].toLowerCase());
        // An empty list rather than null, so Bukkit does not fall back to its default player-name
        // suggestions.
        if (sub == null || !sender.hasPermission(sub.getPermission())) return List.of();
        return sub.tabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
    }
}
