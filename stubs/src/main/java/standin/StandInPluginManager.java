// Stand-in server (not a real Bukkit server): the plug-in manager. It holds the plug-ins and
// dispatches each event to their listeners in EventPriority order.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {

    private record Handler(Class<? extends Event> type, Listener listener, EventPriority priority,
                           EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {}

    private final StandInServer server;
    final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    void enablePlugin(JavaPlugin plugin) {
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().severe("Error occurred while enabling " + plugin.getName() + ": " + e);
            e.printStackTrace(server.out);
            disablePlugin(plugin);
        }
    }

    /** Calls onDisable, then drops the plug-in's listeners and tasks, as a server does. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin java && java.isEnabled()) {
            try {
                java.setEnabled(false);
            } catch (Throwable e) {
                server.getLogger().severe("Error occurred while disabling " + plugin.getName() + ": " + e);
            }
        }
        // Bukkit's disable also unregisters the plug-in's services and fires a PluginDisableEvent;
        // here service registrations stay in place.
        handlers.removeIf(h -> h.plugin() == plugin);
        server.scheduler.cancelTasks(plugin);
    }

    /** Registers each public @EventHandler method that takes one event. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found here; Bukkit also registers the
        // listener class's non-public handlers, and it refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            Class<? extends Event> type = method.getParameterTypes()[0].asSubclass(Event.class);
            registerEvent(type, listener, annotation.priority(), (l, event) -> {
                try {
                    method.invoke(l, event);
                } catch (InvocationTargetException e) {
                    throw new EventException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new EventException(e);
                }
            }, plugin, annotation.ignoreCancelled());
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
                              EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        handlers.add(new Handler(event, listener, priority, executor, plugin, ignoreCancelled));
    }

    /** Runs the handlers of this event's class and its superclasses, LOWEST first. */
    @Override
    public void callEvent(Event event) {
        // Every handler whose type the event is an instance of runs here, while Bukkit fires only
        // the HandlerList of the event's class, and a handler for a superclass without its own
        // HandlerList fails to register.
        List<Handler> matching = handlers.stream()
                .filter(h -> h.type().isInstance(event))
                .sorted(Comparator.comparing(Handler::priority))
                .toList();
        for (Handler h : matching) {
            if (h.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.executor().execute(h.listener(), event);
            } catch (Throwable e) {
                Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
                server.getLogger().severe("Could not pass event " + event.getClass().getSimpleName()
                        + " to " + h.plugin().getName() + ": " + cause);
            }
        }
    }
}
