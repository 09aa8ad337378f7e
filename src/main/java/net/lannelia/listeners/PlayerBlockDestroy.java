/*
 * Stops players who are in an arena from breaking blocks by cancelling the break event. Players in
 * no arena, and any player while SpeedRun.areny is null, break blocks as usual.
 */
package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class PlayerBlockDestroy implements Listener {

    private SpeedRun plugin;

    public PlayerBlockDestroy(SpeedRun plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void handle(BlockBreakEvent event) {
        Player player = event.getPlayer();

        if(SpeedRun.areny != null) {
            Game arena = Utils.getArenaByPlayer(player);
            if (arena != null) {
                event.setCancelled(true);
            }
        }
    }
}
