/*
 * Stores the player's current position as the game lobby spawn under GameSpawn in the default
 * config and saves it right away. Any extra argument shows the help text instead.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ArenaSetLobbyCommand extends SRCommand {

    public ArenaSetLobbyCommand (SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // Only a single argument is accepted; with more, nothing is stored.
        if (args.length == 1) {
            Location loc = player.getLocation();
            plugin.getDefConfig().getYaml().set("GameSpawn.world", loc.getWorld().getName());
            // Unlike arena spawnpoints, the lobby keeps exact double coordinates rather than block
            // integers.
            plugin.getDefConfig().getYaml().set("GameSpawn.spawnpoint.x", loc.getX());
            plugin.getDefConfig().getYaml().set("GameSpawn.spawnpoint.y", loc.getY());
            plugin.getDefConfig().getYaml().set("GameSpawn.spawnpoint.z", loc.getZ());
            plugin.getDefConfig().getYaml().set("GameSpawn.spawnpoint.yaw", loc.getYaw());
            plugin.getDefConfig().getYaml().set("GameSpawn.spawnpoint.pitch", loc.getPitch());
            // Saving here makes the new lobby persist without a separate save command.
            plugin.getDefConfig().save();
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.SETLOBBY));
        } else {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.HELP21));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-setlobby"));
    }

    @Override
    public int getMinArgs()
    {
        return 0;
    }

}
