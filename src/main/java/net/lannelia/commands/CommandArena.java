/*
 * Routes /arena subcommands to SRCommand handlers that are registered once in the constructor.
 * onCommand compares args[0] case-insensitively with every alias. On a match it checks the
 * handler's permission and argument count, then calls execute with the full args array. With no
 * arguments, a player holding the arena permission gets the help lines. Senders that are not
 * players get no reply.
 */
package net.lannelia.commands;

import java.util.HashMap;
import java.util.Map;

import net.lannelia.commands.arena.ArenaAddBlockCommand;
import net.lannelia.commands.arena.ArenaAddPointCommand;
import net.lannelia.commands.arena.ArenaAdminModeCommand;
import net.lannelia.commands.arena.ArenaBackCommand;
import net.lannelia.commands.arena.ArenaClearPointsCommand;
import net.lannelia.commands.arena.ArenaCreateCommand;
import net.lannelia.commands.arena.ArenaDeleteCommand;
import net.lannelia.commands.arena.ArenaForceStartCommand;
import net.lannelia.commands.arena.ArenaForceStopCommand;
import net.lannelia.commands.arena.ArenaInfoCommand;
import net.lannelia.commands.arena.ArenaInstantStartCommand;
import net.lannelia.commands.arena.ArenaListCommand;
import net.lannelia.commands.arena.ArenaMultiplierCommand;
import net.lannelia.commands.arena.ArenaSaveCommand;
import net.lannelia.commands.arena.ArenaSetBlocksCommand;
import net.lannelia.commands.arena.ArenaSetJumpCommand;
import net.lannelia.commands.arena.ArenaSetLobbyCommand;
import net.lannelia.commands.arena.ArenaSetParticlesCommand;
import net.lannelia.commands.arena.ArenaSetSpawnCommand;
import net.lannelia.commands.arena.ArenaSetSpeedCommand;
import net.lannelia.commands.arena.ArenaSpawnCommand;
import net.lannelia.commands.arena.ArenaToggleCommand;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandArena implements CommandExecutor{

	private SpeedRun plugin;
	/**
	 * Keys are String[] arrays, which hash by identity, so a typed word cannot be looked up
	 * directly. onCommand scans keySet instead and passes back the same array reference to get the
	 * handler.
	 */
	private Map<String[], SRCommand> commands = new HashMap<>();

	/**
	 * Each subcommand is stored under a one-element alias array. Extra names for a command go into
	 * that array, because a new array would be a separate key with its own handler.
	 */
	public CommandArena(SpeedRun plugin){
		this.plugin  = plugin;
		//main commands
		commands.put(new String[]{"create"}, new ArenaCreateCommand(plugin));
		commands.put(new String[]{"multiplier"}, new ArenaMultiplierCommand(plugin));
		commands.put(new String[]{"save"}, new ArenaSaveCommand(plugin));
		commands.put(new String[]{"list"}, new ArenaListCommand(plugin));
		commands.put(new String[]{"addblock"}, new ArenaAddBlockCommand(plugin));
		commands.put(new String[]{"addpoint"}, new ArenaAddPointCommand(plugin));
		commands.put(new String[]{"clearpoints"}, new ArenaClearPointsCommand(plugin));
		commands.put(new String[]{"delete"}, new ArenaDeleteCommand(plugin));
		commands.put(new String[]{"forcestart"}, new ArenaForceStartCommand(plugin));
		commands.put(new String[]{"forcestop"}, new ArenaForceStopCommand(plugin));
		commands.put(new String[]{"info"}, new ArenaInfoCommand(plugin));
		commands.put(new String[]{"instantstart"}, new ArenaInstantStartCommand(plugin));
		commands.put(new String[]{"setblocks"}, new ArenaSetBlocksCommand(plugin));
		commands.put(new String[]{"setjump"}, new ArenaSetJumpCommand(plugin));
		commands.put(new String[]{"setlobby"}, new ArenaSetLobbyCommand(plugin));
		commands.put(new String[]{"setparticles"}, new ArenaSetParticlesCommand(plugin));
		commands.put(new String[]{"setspawn"}, new ArenaSetSpawnCommand(plugin));
		commands.put(new String[]{"setspeed"}, new ArenaSetSpeedCommand(plugin));
		commands.put(new String[]{"spawn"}, new ArenaSpawnCommand(plugin));
		commands.put(new String[]{"toggle"}, new ArenaToggleCommand(plugin));
		commands.put(new String[]{"adminmode"}, new ArenaAdminModeCommand(plugin));
		commands.put(new String[]{"back"}, new ArenaBackCommand(plugin));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player){
			Player player = (Player) sender;
			// args[0] is the subcommand. Handlers receive the whole array, so their own arguments
			// start at index 1.
			if(args.length >= 1){
				String subCommand = args[0];
				boolean subCommandExecutorFound = false;
				for(String[] aliases : commands.keySet()){
					for(String alias : aliases){
						// The scan does not stop at a hit, so the handler of every alias array
						// containing the word is run.
						if(alias.equalsIgnoreCase(subCommand)){
							SRCommand executor = commands.get(aliases);
							boolean shouldExecute = true;
							// An empty permission string means the subcommand is open to every
							// player.
							if(!executor.getPermission().isEmpty()){
								shouldExecute = player.hasPermission(executor.getPermission());
								if(!shouldExecute){
									player.sendMessage(plugin.getLanguage().get(LanguageIds.NOPERMISSION));
								}
							}
							// args.length - 1 counts the words after the subcommand. For
							// ["create", "x"] it is 1, so a handler with getMinArgs() of 1 runs
							// and one needing 2 is skipped without any message.
							if(shouldExecute && args.length - 1 >= executor.getMinArgs()){
								executor.execute(args, player);
							}
							// This is set even when permission or argument count blocked
							// execution, so those cases do not also get UNKNOWNCOMMAND.
							subCommandExecutorFound = true;
						}
					}
				}
				if(subCommandExecutorFound == false){
					player.sendMessage(plugin.getLanguage().get((LanguageIds.TITLE)) + plugin.getLanguage().get(LanguageIds.UNKNOWNCOMMAND));
				}


			}

			else if (player.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-arena")))){
				// Help is shown only when no subcommand is given and the player has
				// Permissions.permission-arena. String.valueOf turns a missing key into the
				// permission name "null".
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP1));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP2));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP3));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP4));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP5));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP6));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP7));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP8));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP9));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP10));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP11));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP12));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP13));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP14));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP15));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP16));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP17));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP18));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP19));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP20));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP21));
				player.sendMessage(plugin.getLanguage().get(LanguageIds.HELP22));
			}
			else{
				//no permissions
				player.sendMessage(plugin.getLanguage().get(LanguageIds.NOPERMISSION));

			}
		}
		// Returning true tells Bukkit the command was handled, so its usage text is never printed.
		return true;
	}

}
