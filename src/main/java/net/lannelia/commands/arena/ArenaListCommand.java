/*
 * Lists every arena in SpeedRun.areny, one line each, with the name coloured by status. If the
 * list is empty, a single no-arenas line is sent instead.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ArenaListCommand extends SRCommand {
	
	public ArenaListCommand(SpeedRun plugin) {
		super(plugin);
	}
	
	@Override
	public void execute(String[] args, Player player) {
		player.sendMessage(plugin.getLanguage().get(LanguageIds.ARENASLIST));
		if(SpeedRun.areny.size() > 0) {
			for(int i = 0; i < SpeedRun.areny.size(); i++) {
				Game arena = SpeedRun.areny.get(i);
				
				// The dash is kept only for a status outside the four checked below. A matching
				// status replaces it with a colour code, so a WAITING arena named alpha prints as
				// yellow "alpha" with no dash.
				String msg = "-";
				if(arena.getStatus() == GameStatus.DISABLED) msg = ChatColor.GRAY.toString();
				else if(arena.getStatus() == GameStatus.WAITING) msg = ChatColor.YELLOW.toString();
				else if(arena.getStatus() == GameStatus.STARTED) msg = ChatColor.GREEN.toString();
				else if(arena.getStatus() == GameStatus.STARTING) msg = ChatColor.RED.toString();
				msg+=arena.getName();
				player.sendMessage(msg);
			}
		} else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.NOARENASLIST));
		}

	}
	
	@Override
	public String getPermission() {
		// Appending an empty string turns a missing key into the text "null" rather than a null
		// return.
		return plugin.getDefConfig().getYaml().getString("Permissions.permission-list")+"";
	}
	
	@Override
	public int getMinArgs() {
		return 0;
	}
	
}
