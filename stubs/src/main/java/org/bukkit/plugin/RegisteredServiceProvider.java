// Stand-in for Bukkit's org.bukkit.plugin.RegisteredServiceProvider (not served by any reachable registry): only the members called.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final T provider;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
