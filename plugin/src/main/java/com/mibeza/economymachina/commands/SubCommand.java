package com.mibeza.economymachina.commands;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * Contract for one /em subcommand. Both execute and tabComplete receive only the arguments after
 * the subcommand name, so index 0 is the first real argument.
 */
public interface SubCommand {

    /**
     * Executes the subcommand.
     *
     * @param sender the command sender
     * @param args   arguments AFTER the subcommand name (e.g. for "/em add steve 50",
     *               args = ["steve", "50"])
     */
    void execute(@NotNull CommandSender sender, @NotNull String[] args);

    /**
     * Returns tab-complete suggestions for the current argument position.
     *
     * @param args arguments after the subcommand name (last element is the partial arg)
     */
    @NotNull
    List<String> tabComplete(@NotNull CommandSender sender, @NotNull String[] args);

    /** The permission node required to run this subcommand. */
    @NotNull
    String getPermission();

    /** Usage string for this subcommand (e.g. "/em reload"). */
    @NotNull
    String getUsage();
}
