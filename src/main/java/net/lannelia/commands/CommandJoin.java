/*
 * Puts a player into an arena for /join after a permission check. An arena already starting or
 * started is preferred. Otherwise the first listed arena takes the player and may be moved to
 * starting.
 */
package net.lannelia.commands;

import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandJoin implements CommandExecutor{

	private SpeedRun plugin;

	public CommandJoin(SpeedRun plugin) {
		this.plugin = plugin;
	}

	public void execute(Player player, String[] args){
		if(player.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-join")))){
			// Arenas are checked in list order, and WAITING ones are passed over. The first one
			// that is STARTING or STARTED takes the player, but an ENDING arena reached first
			// stops the search with GAMEENDING.
			for(Game game : SpeedRun.areny){
				if(game.getStatus() == GameStatus.STARTING || game.getStatus() == GameStatus.STARTED){
					game.playerJoin(player);
					return;
				}
				else if(game.getStatus() == GameStatus.ENDING){
					player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.GAMEENDING));
					return;
				}
			}
			Game game = null;
			// Falls back to index 0. An empty list or a null first entry gives NOMAPS.
			if(SpeedRun.areny.size()>0 && (game = SpeedRun.areny.get(0)) != null){
				game.playerJoin(player);
				if(game.getStatus().equals(GameStatus.WAITING)){
					// The check uses the count after this join. With minplayers 2, the second
					// joiner triggers initStarting.
					if(game.getPlayers().size() >= plugin.getDefConfig().getYaml().getInt("Settings.minplayers")){
						game.initStarting();
					}
				}
			}
			else{
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.NOMAPS));
			}
		}
		else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.NOPERMISSION));
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		if(sender instanceof Player){
			Player p = (Player) sender;
			String name = cmd.getName();
			if(name.equals("join")){
				execute(p, args);
			} 

		}
		return true;
	}

}
