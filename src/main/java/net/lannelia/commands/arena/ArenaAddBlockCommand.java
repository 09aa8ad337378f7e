/*
 * Lets a player register the block they are holding as walkable for the arena named in args[1].
 * Every reply is a title prefix plus a localized message. The arena is looked up from args[1]
 * before the argument count is checked.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaAddBlockCommand extends SRCommand {

	public ArenaAddBlockCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		Game arena = Utils.getArenaByName(args[1]);
		if (args.length == 2) {
			if (arena == null) {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.ARENAWRONGNAME).replace("%arena", args[1]));
				return;
			}
			ItemStack item = player.getItemInHand();
			// Only a held stack whose material is a block is accepted. Anything else gets the
			// add-block error text.
			if (item != null && item.getType().isBlock()) {
				arena.addCanWalkOn(item);
				// The reply ends in OK or ERR, depending on whether the walkable list contains the
				// held stack after the add.
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
						+ plugin.getLanguage().get(LanguageIds.ARENAADDBLOCK) + (arena.getCanWalkOn().contains(item) ? "OK" : "ERR"));
				return;
			} else {
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.ARENAADDBLOCKERROR));
			}
		} else {
			player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
					+ plugin.getLanguage().get(LanguageIds.HELP22));
		}
	}

	@Override
	public String getPermission() {
		// If the permission key is missing, this returns the text "null", because String.valueOf
		// turns a null String into that word.
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-create"));
	}

	@Override
	public int getMinArgs() {
		return 1;
	}

}
