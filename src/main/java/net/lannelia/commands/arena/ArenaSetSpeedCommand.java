/*
 * Changes an arena's walk speed from a whole number given in tenths. The arena is named in
 * args[1], or "me" picks the arena the player is in, and it must be DISABLED. Like the other
 * setters it changes only the Game object, which reaches the file when arenas are saved.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaSetSpeedCommand extends SRCommand {

    public ArenaSetSpeedCommand (SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        Game arena;

        // "me" is checked first, so an arena actually named "me" cannot be picked by its name.
        if (args[1].equalsIgnoreCase("me")) {
            arena = Utils.getArenaByPlayer(player);
            if (arena == null) {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENAMEERROR2));
                return;
            }
        } else {
            arena = Utils.getArenaByName(args[1]);
            if (arena == null) {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENAMEERROR1).replace("%arena", args[1]));
                return;
            }
        }

        // The error names the arena by its stored name, so it is correct even when "me" was typed.
        if (arena.getStatus() != GameStatus.DISABLED) {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETSPEEDERROR1).replace("%arena", arena.getName()));
            return;
        }

        if (args.length == 3) {
            float speed;
            try {
                // The cast applies to the parsed int before dividing, so "2" gives 0.2 and "10"
                // gives 1.0 rather than integer division; decimals such as "0.5" fail to parse,
                // and no range is checked.
                speed = (float) Integer.parseInt(args[2]) / 10;
            } catch (NumberFormatException ex) {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETSPEEDERROR2));
                return;
            }
            arena.setWalkSpeed(speed);
            // The message echoes the typed number, so it shows 2 while 0.2 is stored.
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENASETSPEED).replace("%number", args[2]));
        } else {
            // A missing value and extra arguments both lead to the same usage error.
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETSPEEDERROR2));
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
