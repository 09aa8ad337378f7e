/*
 * Handles a player leaving the server. It swaps in the configured quit message when leave messages
 * are on, which is the default. If the player was in an arena, it removes them from it and
 * teleports them to the configured game spawn.
 */
package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitEven implements Listener {

    private SpeedRun plugin;

    public PlayerQuitEven(SpeedRun plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST priority runs after lower-priority handlers, so the quit message set here replaces
     * the ones they set.
     */
    @EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (plugin.getDefConfig().getYaml().getBoolean("Messages.leavemessage", true)) {
            // Each '&' becomes '§' so colour codes work, and %player becomes the leaving player's
            // name.
            e.setQuitMessage(plugin.getDefConfig().getYaml().getString("Messages.leave").replace("&", "§").replace("%player", p.getName()));
        }
        Game arena = Utils.getArenaByPlayer(e.getPlayer());
        if (arena != null) {
            arena.playerLeave(p);
            // The world is looked up by name. Yaw and pitch are read as ints and widened to float.
            Location loc = new Location(Bukkit.getServer().getWorld(plugin.getDefConfig().getYaml().getString("GameSpawn.world")), plugin.getDefConfig()
                    .getYaml().getDouble("GameSpawn.spawnpoint.x"), plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.y"), plugin
                    .getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.z"), plugin.getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.yaw"), plugin
                    .getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.pitch"));
            p.teleport(loc);
        }
    }

}
