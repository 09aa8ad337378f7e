/*
 * Teleports a player back to their last checkpoint in the arena they are in. Three checks run in
 * order, each with its own error text: the player must be in an arena, that arena must be STARTED,
 * and a last checkpoint must exist for them.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ArenaBackCommand extends SRCommand {

	public ArenaBackCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		Game arena = Utils.getArenaByPlayer(player);
		if (arena != null) {
			if (arena.getStatus().equals(GameStatus.STARTED)) {
				Location loc = arena.getLastCheckpoint(player);
				// A null location means getLastCheckpoint found nothing for this player, so they
				// get the first back error instead of a teleport.
				if (loc != null) {
					player.teleport(loc);
				} else {
					player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.BACKERROR1));
				}
			} else {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.BACKERROR2));
			}
		} else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.BACKERROR3));
		}
	}

	@Override
	public String getPermission() {
		// A missing permission key yields the text "null", not a null return.
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-back"));
	}

	@Override
	public int getMinArgs() {
		return 0;
	}

}
