/*
 * Cancels every damage event on a player who is in an arena, so players cannot be hurt while
 * playing. Damage to other entities, or to players in no arena, is left alone.
 */
package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class EntityDamageListener implements Listener {

    private SpeedRun plugin;

    public EntityDamageListener(SpeedRun plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void handle(EntityDamageEvent event) {
        // The arena lookup runs only when SpeedRun.areny is set.
        if (event.getEntity() instanceof Player && SpeedRun.areny != null) {
            Player player = (Player)event.getEntity();
            Game arena = Utils.getArenaByPlayer(player);
            if (arena != null) {
                event.setCancelled(true);
            }
        }
    }
}
