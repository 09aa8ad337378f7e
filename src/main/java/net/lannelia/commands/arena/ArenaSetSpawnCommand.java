/*
 * Moves a disabled arena's spawnpoint to the player's current position. The new location lives in
 * the Game object until the save command writes it to the arena file.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaSetSpawnCommand extends SRCommand {

    public ArenaSetSpawnCommand (SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // The lookup runs before the argument count is checked, so it relies on args having at
        // least two entries.
        Game arena = Utils.getArenaByName(args[1]);

        if (args.length == 2) {
            if (arena == null) {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENAWRONGNAME).replace("%arena", args[1]));
                return;
            }
            // Only a DISABLED arena may have its spawnpoint moved.
            if (arena.getStatus() != GameStatus.DISABLED) {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETSPAWNERROR).replace("%arena", args[1]));
                return;
            }
            // The full location is stored here, but a later save keeps only its block coordinates,
            // so x 10.7 becomes 10.
            arena.setSpawnpoint(player.getLocation());
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENASETSPAWNCHANGED1).replace("%arena", args[1]));
        } else {
            // Extra arguments show the help text and the spawnpoint stays as it was.
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.HELP8));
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
