/*
 * Prints a summary of one named arena to the player, one chat line per item, using localized
 * labels. Checkpoints and walkable blocks are printed as dashed sub-lists. All coordinates are
 * formatted by printLocation.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.Checkpoint;
import net.lannelia.speedrun.PlayerObject;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaInfoCommand extends SRCommand {

	public ArenaInfoCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		if (args.length == 2) {
			Game arena = Utils.getArenaByName(args[1]);
			if (arena == null) {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.ARENAWRONGNAME).replace("%arena", args[1]));
				return;
			}
			player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOSTATUS) + arena.getStatus().toString());
			player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOPLAYERS) + (arena.getPlayers().size()));
			// Names are listed only for ten players or fewer. With eleven or more, the INFOMORE
			// line is printed instead of the names.
			if (arena.getPlayers().size() <= 10) {
				for (PlayerObject po : arena.getPlayers()) {
					player.sendMessage(ChatColor.WHITE + "-" + po.getPlayer().getName());
				}
			} else {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOMORE));
			}
			// The spawn line is skipped when no spawnpoint is set, so printLocation is never given
			// a null.
			if (arena.getSpawnpoint() != null) {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOSPAWNPOINT) + printLocation(arena.getSpawnpoint()));
			}
			// The stored walk speed is shown multiplied by ten, so a speed of 0.2 prints as 2.0.
			player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOWALKSPEED) + (arena.getWalkSpeed() * 10.0F));
			player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOJUMPBOOST) + arena.getJumpBoost());
			player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOCHECKPOINTS));
			for (Checkpoint point : arena.getCheckpoints()) {
				// Each checkpoint prints as its two corners, p1 then p2, separated by a bar.
				player.sendMessage(ChatColor.WHITE + "-" + printLocation(point.p1()) + " | " + printLocation(point.p2()));
			}
			player.sendMessage(plugin.getLanguage().get(LanguageIds.INFOBLOCKS));
			for (ItemStack item : arena.getCanWalkOn()) {
				// Null entries in the walkable list are skipped. Every other entry prints its item
				// data.
				if (item != null) player.sendMessage(ChatColor.WHITE + "-" + item.getData().toString());
			}
		} else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.HELP7));
		}
	}

	/**
	 * Formats a location as block coordinates, which floor each axis: x 10.7 prints as 10 and x
	 * -0.5 as -1. World, yaw and pitch are left out.
	 */
	private static String printLocation(Location loc) {
		return "x:" + loc.getBlockX() + " y:" + loc.getBlockY() + " z:" + loc.getBlockZ();
	}

	@Override
	public String getPermission() {
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-info"));
	}

	@Override
	public int getMinArgs() {
		return 0;
	}

}
