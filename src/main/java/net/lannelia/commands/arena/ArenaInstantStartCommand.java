/*
 * Starts an arena immediately through instantStart. If args[1] is "me" in any case, the caller's
 * own game is used; otherwise the arena is found by name. Each failed lookup gets its own error.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaInstantStartCommand extends SRCommand {

	public ArenaInstantStartCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		Game arena;
		if (args[1].equalsIgnoreCase("me")) {
			arena = Utils.getArenaByPlayer(player);
			if (arena == null) {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.ARENAMEERROR2));
				return;
			}
		} else {
			arena = Utils.getArenaByName(args[1]);
			if (arena == null) {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.ARENAMEERROR1).replace("%arena", args[1]));
				return;
			}
		}
		// The start runs only with exactly two arguments. Any other count after a successful
		// lookup ends silently. No status is checked here, so a DISABLED arena is passed to
		// instantStart as well.
		if (args.length == 2) {
			arena.instantStart();
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.ARENAINSTANTSTART).replace("%arena", arena.getName()));
		}
	}

	@Override
	public String getPermission() {
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-instantstart"));
	}

	@Override
	public int getMinArgs() {
		return 1;
	}

}
