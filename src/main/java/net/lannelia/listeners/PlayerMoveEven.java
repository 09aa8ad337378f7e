/*
 * Applies game rules to each move of a player in an arena, based on the arena's status, and passes
 * real position changes to the arena's move handlers.
 */
package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.PlayerObject;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveEven implements Listener{

	private SpeedRun plugin;

	public PlayerMoveEven(SpeedRun plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public static void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();

		// lock effect for better CP
		Game arena = Utils.getArenaByPlayer(p);

		if(arena != null) {
			if (arena.getStatus().equals(GameStatus.STARTING)) {
				// During the countdown, once startingCount reaches 6, the player is pulled back to
				// spawn and walk speed is set to 0, which holds them at the start.
				if(arena.startingCount >= 6) {
					p.teleport(arena.getSpawnpoint());
					p.setWalkSpeed(0);
				}
			}
			if(arena.getStatus().equals(GameStatus.STARTED)) {
				// handleMove runs even when only the head turned, because it comes before the
				// position check below.
				arena.handleMove(p);
			}
		}
		Location from = e.getFrom();
		Location to = e.getTo();
		if(to.getX() == from.getX() && to.getY() == from.getY() && to.getZ() == from.getZ()) {
			return;
		}
		arena = Utils.getArenaByPlayer(e.getPlayer());
		if(arena == null) {
			return;
		}

		// While the game is ending, X and Z are reset to their old values but Y is kept, so the
		// player can fall or jump but not walk away.
		if(arena.getStatus().equals(GameStatus.ENDING)) {
			Location loc = to.clone();
			loc.setX(from.getX());
			loc.setZ(from.getZ());
			e.setTo(loc);
			return;
		}
		PlayerObject po = arena.getPlayerObject(p);
		arena.highMoveEvent(p, po, to);
		// lowMoveEvent fires only on a block change. Moving x from 10.2 to 10.8 stays in block 10
		// and calls only highMoveEvent; moving from 10.8 to 11.1 calls both.
		if(to.getBlockX() != from.getBlockX() || to.getBlockY() != from.getBlockY() || to.getBlockZ() != from.getBlockZ()) {
			arena.lowMoveEvent(p, po, to);
		}
	}
}
