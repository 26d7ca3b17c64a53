// Stand-in for Bukkit's org.bukkit.command.Command (not served by any reachable registry): only the members called.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
