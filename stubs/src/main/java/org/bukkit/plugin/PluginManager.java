// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-ins by name, and the event handlers they registered. */
public class PluginManager {

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public boolean isPluginEnabled(JavaPlugin plugin) {
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        server.log("[" + plugin.getName() + "] Enabling " + plugin.getName());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            server.log("Error occurred while enabling " + plugin.getName() + ": " + e);
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        server.log("[" + plugin.getName() + "] Disabling " + plugin.getName());
        plugin.setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i).plugin == plugin) {
                handlers.remove(i);
            }
        }
        server.getScheduler().cancelTasks(plugin);
        server.removeCommands(plugin);
    }

    /**
     * Registers only public methods and accepts a plug-in that is not enabled, while Bukkit also
     * registers non-public handler methods and throws for a disabled plug-in.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh != null && m.getParameterTypes().length == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, m, eh));
            }
        }
    }

    /** Calls the handlers of the event LOWEST first, MONITOR last. */
    public void callEvent(Event event) {
        List<Handler> list = new ArrayList<Handler>(handlers);
        for (org.bukkit.event.EventPriority priority : org.bukkit.event.EventPriority.values()) {
            for (Handler h : list) {
                // ignoreCancelled applies to every event here, since any event can be cancelled,
                // whereas Bukkit applies it only to events that implement Cancellable.
                if (h.info.priority() != priority || !h.method.getParameterTypes()[0].isInstance(event)
                        || (h.info.ignoreCancelled() && event.isCancelled())) {
                    continue;
                }
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException e) {
                    server.log("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName());
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static final class Handler {
        private final JavaPlugin plugin;
        private final Listener listener;
        private final Method method;
        private final EventHandler info;

        private Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.info = info;
        }
    }
}
