// Stand-in for Bukkit's org.bukkit.NamespacedKey (not served by any reachable registry): only the members called.
package org.bukkit;

public final class NamespacedKey {

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
