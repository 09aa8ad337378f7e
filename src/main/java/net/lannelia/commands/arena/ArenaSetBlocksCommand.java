/*
 * Sets which blocks an arena allows walking on, taken from the block-type stacks in the player's
 * inventory. args[1] names the arena, or "me" picks the arena the player is currently in. Nothing
 * happens when more than two arguments are given.
 */
package net.lannelia.commands.arena;

import java.util.ArrayList;
import java.util.List;

import net.lannelia.commands.SRCommand;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaSetBlocksCommand extends SRCommand {

    public ArenaSetBlocksCommand (SpeedRun plugin) {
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


        // Only exactly two arguments do anything; extra arguments end the command silently after
        // the lookup.
        if (args.length == 2) {
            ItemStack[] inv = player.getInventory().getContents();
            List<ItemStack> blocks = new ArrayList<>();
            for (int i = 0; i < inv.length; i++) {
                // Empty slots are skipped and only stacks whose material is a block are kept, so
                // tools and food never reach the list.
                if (inv[i] != null && inv[i].getType().isBlock()) {
                    blocks.add(inv[i]);
                }
            }
            // An empty result leaves the arena's current walkable blocks unchanged and reports an
            // error instead.
            if (!blocks.isEmpty()) {
                arena.setCanWalkOn(blocks);
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENASETBLOCK));
            } else {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.ARENASETBLOCKERROR));
            }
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
