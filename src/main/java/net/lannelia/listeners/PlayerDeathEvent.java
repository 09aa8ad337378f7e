/*
 * Puts players who die in an arena back on the course. On death the player is teleported to the
 * safe location of their last checkpoint, or to the arena spawn if their PlayerObject holds no
 * checkpoint. On respawn the respawn location is set to the arena's last checkpoint for that
 * player. Players in no arena are not touched by either handler.
 */
package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.Checkpoint;
import net.lannelia.speedrun.PlayerObject;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerDeathEvent implements Listener{

    private SpeedRun plugin;

    public PlayerDeathEvent(SpeedRun plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled=true)
    public static void onPlayerDeath(org.bukkit.event.entity.PlayerDeathEvent e) {
        if(!(e.getEntity() instanceof Player)) {
            return;
        }
        Player p = e.getEntity();
        Game arena = Utils.getArenaByPlayer(p);
        if(arena != null) {
            PlayerObject po = arena.getPlayerObject(p);
            Checkpoint chp = po.getLastCheckpoint();
            if(chp != null) {
                p.teleport(chp.getSafeLocation());
            }else {
                p.teleport(arena.getSpawnpoint());
            }
        }
    }

    // A dead player is not teleported; it comes back at the last checkpoint or the spawn
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        Game arena = Utils.getArenaByPlayer(e.getPlayer());
        if(arena != null) {
            // The respawn point comes from Game.getLastCheckpoint, which is a different lookup
            // from the PlayerObject one used on death.
            e.setRespawnLocation(arena.getLastCheckpoint(e.getPlayer()));
        }
    }
}
