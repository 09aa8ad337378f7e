/*
 * Creates a new arena with the name given in args[1] and adds it to the shared SpeedRun.areny
 * list.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaCreateCommand extends SRCommand {

	public ArenaCreateCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		if (args.length == 2) {
			// If getArenaByName already finds an arena, the command stops with the create error
			// and the list is left unchanged.
			if (Utils.getArenaByName(args[1]) != null) {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.CREATEARENARROR).replace("%arena", args[1]));
				return;
			}
			// The new Game receives the plugin and the name exactly as typed. No status or
			// checkpoints are set here.
			SpeedRun.areny.add(new Game(plugin, args[1]));
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.CREATEARENA).replace("%arena", args[1]));
		} else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
					+ plugin.getLanguage().get(LanguageIds.HELP5));
		}

	}

	@Override
	public String getPermission() {
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-create"));
	}

	@Override
	public int getMinArgs() {
		return 0;
	}

}
