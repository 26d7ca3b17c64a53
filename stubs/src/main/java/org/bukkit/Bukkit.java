// Stand-in for Bukkit's org.bukkit.Bukkit (not served by any reachable registry): only the members called.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static Server getServer() {
        return server;
    }

    /** Set by the server at start; unlike Bukkit's, it may be set again by a later server. */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }
}
