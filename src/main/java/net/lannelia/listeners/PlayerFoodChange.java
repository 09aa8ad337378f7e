/*
 * Freezes hunger for anyone taking part in a game. On each food level change it scans every player
 * of every arena and cancels the change when one of them is the entity whose food changed.
 */
package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.PlayerObject;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class PlayerFoodChange implements Listener{

    private SpeedRun plugin;

    public PlayerFoodChange(SpeedRun plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void handle(FoodLevelChangeEvent event) {
        if (SpeedRun.areny != null) {
            for (Game game : SpeedRun.areny) {
                for (PlayerObject player : game.getPlayers()) {
                    if (player.getPlayer().equals(event.getEntity())) {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }
}
