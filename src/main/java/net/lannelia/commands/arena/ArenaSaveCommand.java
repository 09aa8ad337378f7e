/*
 * Copies every arena in the shared SpeedRun.areny list into the arena yaml, one section per arena
 * name, holding its world, status, movement settings, spawnpoint, checkpoints and walkable blocks.
 * saveArenasToFile only fills the yaml, so the caller must still call save on the arena config, as
 * execute does right after it. Its close flag first calls initEnding on each arena; the command
 * passes false.
 */
package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.Checkpoint;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaSaveCommand extends SRCommand {

    public ArenaSaveCommand (SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // Passing false takes a snapshot without ending any game in progress.
        saveArenasToFile(false);
        plugin.getArenaConfig().save();
        player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.SAVEDARENASTOFILE));

    }

    public void saveArenasToFile(boolean close) {
        for (Game arena: SpeedRun.areny) {
            if (close) {
                arena.initEnding();
            }
            // Both counters restart for each arena, so checkpoint and block keys in every section
            // begin at 0.
            int nr = 0;
            int n = 0;
            String name = arena.getName();
            GameStatus status = arena.getStatus();
            // Any status other than DISABLED or WAITING is stored as WAITING, so an arena saved
            // during a run is written as waiting rather than in its running state.
            if (status != GameStatus.DISABLED && status != GameStatus.WAITING) {
                status = GameStatus.WAITING;
            }
            // Clearing the whole section first drops entries left from an earlier save, for
            // example checkpoints 3 and 4 when the arena now has only three checkpoints.
            plugin.getArenaConfig().getYaml().set(name, null);
            // Each arena must have a spawnpoint by this point, because its world, coordinates and
            // angles are all read here.
            plugin.getArenaConfig().getYaml().set(name + ".world", arena.getSpawnpoint().getWorld().getName());
            plugin.getArenaConfig().getYaml().set(name + ".status", status.toString());
            plugin.getArenaConfig().getYaml().set(name + ".walkspeed", arena.getWalkSpeed());
            plugin.getArenaConfig().getYaml().set(name + ".jumpboost", arena.getJumpBoost());
            // Coordinates are stored as block integers, so x 10.7 is saved as 10, while yaw and
            // pitch keep their float values.
            plugin.getArenaConfig().getYaml().set(name + ".spawnpoint.x", arena.getSpawnpoint().getBlockX());
            plugin.getArenaConfig().getYaml().set(name + ".spawnpoint.y", arena.getSpawnpoint().getBlockY());
            plugin.getArenaConfig().getYaml().set(name + ".spawnpoint.z", arena.getSpawnpoint().getBlockZ());
            plugin.getArenaConfig().getYaml().set(name + ".spawnpoint.yaw", arena.getSpawnpoint().getYaw());
            plugin.getArenaConfig().getYaml().set(name + ".spawnpoint.pitch", arena.getSpawnpoint().getPitch());
            for (Checkpoint check : arena.getCheckpoints()) {
                // Each checkpoint is saved as its two corners p1 and p2 under its list index nr,
                // with the same block-integer rounding as the spawnpoint.
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p1.x", check.p1().getBlockX());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p1.y", check.p1().getBlockY());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p1.z", check.p1().getBlockZ());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p1.yaw", check.p1().getYaw());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p1.pitch", check.p1().getPitch());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p2.x", check.p2().getBlockX());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p2.y", check.p2().getBlockY());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p2.z", check.p2().getBlockZ());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p2.yaw", check.p2().getYaw());
                plugin.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".p2.pitch", check.p2().getPitch());
                nr += 1;
            }
            for (ItemStack item : arena.getCanWalkOn()) {
                // The whole ItemStack is stored, relying on Bukkit's configuration serialization
                // of item stacks.
                plugin.getArenaConfig().getYaml().set(name + ".blocks." + n, item);
                n += 1;
            }
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-save"));
    }

    @Override
    public int getMinArgs()
    {
        return 0;
    }

}
