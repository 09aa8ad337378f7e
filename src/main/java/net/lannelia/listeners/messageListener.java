package net.lannelia.listeners;

import net.lannelia.speedrun.SpeedRun;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Listens on the BungeeCord channel; the plug-in only sends "Connect" there and asks for nothing back.
 */
public class messageListener implements PluginMessageListener {

    private SpeedRun plugin;

    public messageListener(SpeedRun plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
    }
}
