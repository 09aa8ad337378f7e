/*
 * Records a new checkpoint for a named arena from the player's current WorldEdit selection. The
 * arena must exist and be DISABLED before anything changes. The selection's two corners then
 * become a Checkpoint, which is passed to addCheckpoint. Replies use the title prefix plus a
 * localized message, with %arena replaced by the typed name.
 */
package net.lannelia.commands.arena;

import com.sk89q.worldedit.bukkit.selections.Selection;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.Checkpoint;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ArenaAddPointCommand extends SRCommand
{
    public ArenaAddPointCommand(SpeedRun plugin) {
        super(plugin);
    }
    
    @Override
    public void execute(String[] args, Player player) {
        Game arena = Utils.getArenaByName(args[1]);
        if (args.length == 2) {
            if (arena == null) {
                player.sendMessage(this.plugin.getLanguage().get(LanguageIds.TITLEERROR) + this.plugin.getLanguage().get(LanguageIds.ARENAWRONGNAME).replace("%arena", args[1]));
                return;
            }
            // Checkpoints can only be edited while the arena is DISABLED, so a waiting or running
            // game is left untouched.
            if (arena.getStatus() != GameStatus.DISABLED) {
                player.sendMessage(this.plugin.getLanguage().get(LanguageIds.TITLEERROR) + this.plugin.getLanguage().get(LanguageIds.ARENASETCHECKPOINTERROR1).replace("%arena", args[1]));
                return;
            }
            // A null selection means the player has no region marked in WorldEdit, which leads to
            // the selection error below.
            final Selection selection = SpeedRun.we.getSelection(player);
            if (selection != null) {
                final Location min = selection.getMinimumPoint();
                final Location max = selection.getMaximumPoint();
                // The player's current yaw and pitch are copied onto the minimum corner, so that
                // corner carries the direction the player faced when adding the point.
                min.setYaw(player.getLocation().getYaw());
                min.setPitch(player.getLocation().getPitch());
                arena.addCheckpoint(new Checkpoint(min, max));
                player.sendMessage(this.plugin.getLanguage().get(LanguageIds.TITLE) + this.plugin.getLanguage().get(LanguageIds.ARENASETCHECKPOINT1).replace("%arena", args[1]));
            }
            else {
                player.sendMessage(this.plugin.getLanguage().get(LanguageIds.TITLEERROR) + this.plugin.getLanguage().get(LanguageIds.ARENASETCHECKPOINTERROR).replace("%arena", args[1]));
            }
        }
        else {
            player.sendMessage(this.plugin.getLanguage().get(LanguageIds.TITLEERROR) + this.plugin.getLanguage().get(LanguageIds.HELP9));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-create"));
    }

    @Override
    public int getMinArgs() {
        return 1;
    }

}
