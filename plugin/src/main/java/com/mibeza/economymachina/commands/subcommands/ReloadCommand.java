/*
 * Handles the reload subcommand: it has ConfigLoader re-read config.yml from disk, then replies to
 * the sender with the reload message taken from the newly parsed config. It takes no arguments, so
 * tab completion offers nothing, and it names economymachina.reload as its permission.
 */
package com.mibeza.economymachina.commands.subcommands;

import com.mibeza.economymachina.commands.SubCommand;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.util.MessageUtil;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class ReloadCommand implements SubCommand {

    private final ConfigLoader configLoader;

    public ReloadCommand(@NotNull ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void execute(@NotNull CommandSender sender, @NotNull String[] args) {
        configLoader.reload();
        // getConfig is read after reload, so an edited reloadSuccess message is shown straight
        // away.
        MessageUtil.send(sender, configLoader.getConfig().reloadSuccessMessage());
    }

    @Override
    @NotNull
    public List<String> tabComplete(@NotNull CommandSender sender, @NotNull String[] args) {
        return List.of();
    }

    @Override
    @NotNull
    public String getPermission() {
        return "economymachina.reload";
    }

    @Override
    @NotNull
    public String getUsage() {
        return "/em reload";
    }
}
