/*
 * Switches a named arena between disabled and waiting, and refuses while a game in it is starting
 * or started. execute looks the arena up by name, reports unknown names, and acts only when
 * exactly two arguments were passed. Every reply is built from language strings with the title
 * prefix. getPermission reads the required permission node from the plugin config.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaToggleCommand extends SRCommand {

    public ArenaToggleCommand(SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, final Player player) {
        // args[1] holds the arena name and is echoed in the error message through the %arena
        // placeholder.
        final Game arena = Utils.getArenaByName(args[1]);
        if (arena == null) {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENAMEERROR1).replace("%arena", args[1]));
            return;
        }
        // With any other argument count the command does nothing and sends no reply.
        if (args.length == 2) {
            if (arena.getStatus() != GameStatus.STARTED && arena.getStatus() != GameStatus.STARTING) {
                if (arena.getStatus() == GameStatus.DISABLED) {
                    // A disabled arena without a spawnpoint is not enabled and stays DISABLED.
                    if (arena.getSpawnpoint() == null) {
                        player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENATOGGLEERROR1));
                        return;
                    }
                    // The message is built before setStatus so %oldstatus still shows the previous
                    // status, e.g. DISABLED changing to WAITING.
                    player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENATOGGLE).replace("%oldstatus", arena.getStatus().toString()).replace("%newstatus", GameStatus.WAITING.toString()));
                    arena.setStatus(GameStatus.WAITING);
                } else {
                    player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENATOGGLE).replace("%oldstatus", arena.getStatus().toString()).replace("%newstatus", GameStatus.DISABLED.toString()));
                    arena.setStatus(GameStatus.DISABLED);
                }
            } else {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENACANNOTENABLED));
            }
        }
    }

    @Override
    public String getPermission() {
        // String.valueOf turns a missing config key into the text "null" instead of a null
        // reference.
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-toggle"));
    }

    @Override
    public int getMinArgs() {
        return 1;
    }
}
