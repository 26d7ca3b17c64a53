// Stand-in for Bukkit's org.bukkit.Statistic (not served by any reachable registry): only the members called.
package org.bukkit;

/** Only the statistics that config.yml and the tests name. */
public enum Statistic {
    JUMP, MOB_KILLS, MINE_BLOCK(Type.BLOCK);

    private final Type type;

    Statistic() {
        this(Type.UNTYPED);
    }

    Statistic(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type { UNTYPED, BLOCK }
}
