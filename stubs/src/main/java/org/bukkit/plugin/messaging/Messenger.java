// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

/** Plug-in channels: who may send on which, and who listens to what comes in. */
public class Messenger {

    private final Set<String> outgoing = new HashSet<String>();
    private final Map<String, PluginMessageListener> incoming = new HashMap<String, PluginMessageListener>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(plugin.getName() + "/" + channel);
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        // Keeps one listener per channel; Bukkit keeps every registration.
        incoming.put(channel, listener);
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + "/" + channel);
    }
}
