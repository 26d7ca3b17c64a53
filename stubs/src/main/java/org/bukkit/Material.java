// Stand-in for Bukkit's org.bukkit.Material (not served by any reachable registry): only the members called.
package org.bukkit;

import java.util.Locale;

/** Only the materials that config.yml, the code and the tests name. */
public enum Material {
    AIR, STONE, STICK, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, ANCIENT_DEBRIS;

    /** The material of that name, in any case, with an optional "minecraft:" prefix; or null. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "_");
        if (key.startsWith("MINECRAFT:")) key = key.substring("MINECRAFT:".length());
        for (Material m : values()) {
            if (m.name().equals(key)) return m;
        }
        return null;
    }
}
