/*
 * Removes a player from their current arena for /leave after a leave-permission check. When the
 * BungeeCord flag is set, a second permission is required and the player is then sent to the lobby
 * server.
 */
package net.lannelia.commands;

import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandLeave implements CommandExecutor {

	private SpeedRun plugin;

	public CommandLeave(SpeedRun plugin){
		this.plugin = plugin;
	}

	public void execute(Player player, String[] args){
		if(player.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-leave")))){
			// The flag comes from plugin.getConfig(), while permissions and the lobby server name
			// come from getDefConfig().getYaml().
			if(plugin.getConfig().getBoolean("BungeeCord.BungeeCord")){
				if(player.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-bungeeleave")))){
					Game game = Utils.getArenaByPlayer(player);
					if(game != null){
						// The player leaves the arena before connectToLobby moves them to another
						// server.
						game.playerLeave(player);
						this.connectToLobby(player);
						// The %arena placeholder in LEAVE1 is replaced with the name of the arena
						// just left.
						player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.LEAVE1).replace("%arena", game.getName()));
					}
					else{
						player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.BACKERROR3));
					}
				}
				else{
					player.sendMessage(plugin.getLanguage().get(LanguageIds.NOPERMISSION));
				}
			}
			else{
				// Without BungeeCord the player only leaves the arena and stays on this server. In
				// both modes, a player who is in no arena gets BACKERROR3.
				Game game = Utils.getArenaByPlayer(player);
				if(game != null){
					game.playerLeave(player);
					player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.LEAVE1).replace("%arena", game.getName()));
				}
				else{
					player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.BACKERROR3));
				}
			}
		}
		else{
			player.sendMessage(plugin.getLanguage().get(LanguageIds.NOPERMISSION));
		}
	}
	/**
	 * Uses Utils.connectToServer with the server name stored under BungeeCord.lobbyserver.
	 */
	public void connectToLobby(Player p){
		Utils.connectToServer(p, plugin.getDefConfig().getYaml().getString("BungeeCord.lobbyserver"));
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		if(sender instanceof Player){
			Player p = (Player) sender;
			String name = cmd.getName();
			if(name.equals("leave")){
				execute(p, args);
			} 

		}
		return true;
	}

}
