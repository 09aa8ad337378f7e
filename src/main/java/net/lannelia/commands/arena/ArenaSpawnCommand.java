/*
 * Teleports the player to the spawnpoint of the arena named in args[1]. An unknown name gets an
 * error, and an arena without a spawnpoint gets a notice instead of a teleport.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaSpawnCommand extends SRCommand {

    public ArenaSpawnCommand (SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // Unlike the speed and blocks commands, "me" is not accepted here; the argument is always
        // treated as an arena name.
        Game arena = Utils.getArenaByName(args[1]);

        if (arena == null) {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENAWRONGNAME).replace("%arena", args[1]));
            return;
        }

        // Only exactly two arguments act; with more, the command ends silently after the lookup.
        if (args.length == 2) {
            if (arena.getSpawnpoint() == null) {
                // This notice uses the normal title rather than the error title.
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.SPAWNISNOTSET).replace("%arena", arena.getName()));
            } else {
                player.teleport(arena.getSpawnpoint());
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENASPAWN).replace("%arena", arena.getName()));
            }
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-spawn"));
    }

    @Override
    public int getMinArgs()
    {
        return 1;
    }

}
