/*
 * Deletes a named arena: it ends the game, drops the arena from the shared arena list, and removes
 * its entry from the arena configuration.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaDeleteCommand extends SRCommand {

	public ArenaDeleteCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		if (args.length == 2) {
			Game arena = Utils.getArenaByName(args[1]);
			if (arena == null) {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.DELETEERROR).replace("%arena", args[1]));
				return;
			}
			// initEnding runs while the arena is still in SpeedRun.areny, before it is removed.
			arena.initEnding();
			SpeedRun.areny.remove(arena);
			// Setting the key to null removes that entry from the loaded YAML. The key used is
			// arena.getName(), not the text typed in args[1].
			plugin.getArenaConfig().getYaml().set(arena.getName(), null);
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.DELETEARENA).replace("%arena", args[1]));
		} else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
					+ plugin.getLanguage().get(LanguageIds.HELP6));
		}
	}

	@Override
	public String getPermission() {
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-delete"));
	}

	@Override
	public int getMinArgs() {
		return 0;
	}

}
