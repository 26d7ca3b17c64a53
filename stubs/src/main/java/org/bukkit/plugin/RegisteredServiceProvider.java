// Stand-in for Bukkit's org.bukkit.plugin.RegisteredServiceProvider (not served by any reachable registry): only the members called.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final Class<T> service;
    private final T provider;
    private final ServicePriority priority;
    private final Plugin plugin;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.service = service;
        this.provider = provider;
        this.priority = priority;
        this.plugin = plugin;
    }

    public Class<T> getService() {
        return service;
    }

    public T getProvider() {
        return provider;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
