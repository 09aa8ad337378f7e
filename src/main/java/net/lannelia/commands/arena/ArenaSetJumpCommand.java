/*
 * Changes an arena's jump boost, looked up by the name in args[1], to the whole number in args[2].
 * The new value is held in the Game object and reaches the arena file only when arenas are saved.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaSetJumpCommand extends SRCommand {

    public ArenaSetJumpCommand (SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        Game arena = Utils.getArenaByName(args[1]);

        if (arena == null) {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENAMEERROR1).replace("%arena", args[1]));
            return;
        }

        // Changes are refused unless the arena is DISABLED.
        if (arena.getStatus() != GameStatus.DISABLED) {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETJUMPERROR1).replace("%arena", args[1]));
            return;
        }

        // Exactly three arguments are needed; a missing value and extra arguments both get the
        // same error.
        if (args.length == 3) {
            int jump;
            try {
                // Only whole numbers parse, so "2.5" is rejected; no range is checked, so a
                // negative value is accepted.
                jump = Integer.parseInt(args[2]);
            } catch (NumberFormatException ex) {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETJUMPERROR3));
                return;
            }
            arena.setJumpBoost(jump);
            // The confirmation echoes the typed text, so "02" is shown as typed while 2 is stored.
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENASETJUMP).replace("%jump", args[2]));
        } else {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETJUMPERROR3));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-create"));
    }

    @Override
    public int getMinArgs()
    {
        return 1;
    }

}
