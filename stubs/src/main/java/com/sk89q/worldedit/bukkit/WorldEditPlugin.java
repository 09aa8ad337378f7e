// Stand-in for the WorldEdit plug-in (selections only), written from SpeedRun's calls; not the real plug-in.
package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.bukkit.selections.Selection;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {

    private final Map<String, Selection> selections = new HashMap<String, Selection>();

    public Selection getSelection(Player player) {
        return selections.get(player.getName());
    }

    /** The two corners a player marked with the wand. */
    public void select(Player player, Location pos1, Location pos2) {
        selections.put(player.getName(), new Selection(pos1, pos2));
    }
}
