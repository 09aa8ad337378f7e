// Stand-in for the Citizens plug-in's API, written from SpeedRun's calls; not the real plug-in.
package net.citizensnpcs.api;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public final class CitizensAPI {

    private CitizensAPI() {
    }

    /** Registers the listener under the Citizens plug-in. */
    public static void registerEvents(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, Bukkit.getPluginManager().getPlugin("Citizens"));
    }
}
