/*
 * Handles a player command that picks the particle type used at checkpoints. When the second
 * argument matches one of a fixed set of names, it writes that name in lowercase into the default
 * config, saves it and sends a success message. Otherwise it sends an error message. Its
 * permission node is read from the same config.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.entity.Player;

public class ArenaSetParticlesCommand extends SRCommand {
	public ArenaSetParticlesCommand(SpeedRun plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		// The method acts only when there are exactly two arguments. With any other count it
		// returns without changing the config or sending a message.
		if (args.length == 2) {
			// Only accept known particle type names
			if (args[1].equalsIgnoreCase("angryvillager") ||
					args[1].equalsIgnoreCase("crit") ||
					args[1].equalsIgnoreCase("driplava") ||
					args[1].equalsIgnoreCase("dripwater") ||
					args[1].equalsIgnoreCase("enchanttable") ||
					args[1].equalsIgnoreCase("criticals") ||
					args[1].equalsIgnoreCase("explode") ||
					args[1].equalsIgnoreCase("flame") ||
					args[1].equalsIgnoreCase("happyvillager") ||
					args[1].equalsIgnoreCase("heart") ||
					args[1].equalsIgnoreCase("hugeexplosion") ||
					args[1].equalsIgnoreCase("instantspell") ||
					args[1].equalsIgnoreCase("largeexplode") ||
					args[1].equalsIgnoreCase("largesmoke") ||
					args[1].equalsIgnoreCase("lava") ||
					args[1].equalsIgnoreCase("magiccrit") ||
					args[1].equalsIgnoreCase("mobspell") ||
					args[1].equalsIgnoreCase("note") ||
					args[1].equalsIgnoreCase("firework") ||
					args[1].equalsIgnoreCase("reddust") ||
					args[1].equalsIgnoreCase("slime") ||
					args[1].equalsIgnoreCase("lavaspark") ||
					args[1].equalsIgnoreCase("mobapperance") ||
					args[1].equalsIgnoreCase("notes") ||
					args[1]
							.equalsIgnoreCase("redstonedust") ||
					args[1].equalsIgnoreCase("slime") ||
					args[1].equalsIgnoreCase("snowballpoof") ||
					args[1].equalsIgnoreCase("spell") ||
					args[1].equalsIgnoreCase("splash") ||
					args[1].equalsIgnoreCase("suspend") ||
					args[1].equalsIgnoreCase("townaura")) {
				// The check ignores case, so the name is lowercased before it is stored. For
				// example, "Flame" is saved as "flame".
				plugin.getDefConfig().getYaml().set("Particles.CheckPoint.type", args[1].toLowerCase());
				// The save runs after the set, so the new type is written out to the config's
				// backing storage.
				plugin.getDefConfig().save();
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.PARTICLE1));
			} else {
				// An unrecognised name leaves the stored particle type unchanged.
				player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.PARTICLE2));
			}
		}
	}

	@Override
	public String getPermission() {
		// String.valueOf turns a null result, such as a missing key, into the text "null" rather
		// than returning null.
		return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-particles"));
	}

	@Override
	public int getMinArgs() {
		return 1;
	}

}
