/*
 * Puts the player into admin mode, first taking them out of any arena they are playing in.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaAdminModeCommand extends SRCommand {

	public ArenaAdminModeCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		if (args.length == 1) {
			Game arena = Utils.getArenaByPlayer(player);
			// A player who is in no arena skips the leave step.
			if (arena != null) arena.playerLeave(player);
			// Game.adminMode is used both as a collection and as a static method. The membership
			// check stops a player being added twice. The confirmation is still sent if they were
			// already in admin mode.
			if (!Game.adminMode.contains(player)) Game.adminMode(player);
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.ADMINMODE));
		} else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.HELP12));
		}
	}

	@Override
	public String getPermission() {
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-adminmode"));
	}

	@Override
	public int getMinArgs() {
		return 0;
	}

}
