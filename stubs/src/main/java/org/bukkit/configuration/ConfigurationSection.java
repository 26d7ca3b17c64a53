// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection (Bukkit is not served by any
// reachable registry); only the members that the plug-in calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    /** The direct children's keys, in file order (the plug-in asks for no deeper keys). */
    Set<String> getKeys(boolean deep);

    Object get(String path);

    void set(String path, Object value);

    /** The section at that dotted path, or null when it is missing or a scalar. */
    ConfigurationSection getConfigurationSection(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    long getLong(String path, long def);

    double getDouble(String path, double def);

    boolean getBoolean(String path, boolean def);

    /** The list's scalar entries as strings; empty when the value is missing or not a list. */
    List<String> getStringList(String path);
}
