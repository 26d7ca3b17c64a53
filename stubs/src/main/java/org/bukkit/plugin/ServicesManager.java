// Stand-in for Bukkit's org.bukkit.plugin.ServicesManager (not served by any reachable registry): only the members called.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
