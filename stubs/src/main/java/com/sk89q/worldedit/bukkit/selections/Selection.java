// Stand-in for the WorldEdit plug-in (selections only), written from SpeedRun's calls; not the real plug-in.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;

/** A cuboid between two corners. */
public class Selection {

    private final Location pos1;
    private final Location pos2;

    public Selection(Location pos1, Location pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public Location getMinimumPoint() {
        return new Location(pos1.getWorld(), Math.min(pos1.getBlockX(), pos2.getBlockX()),
                Math.min(pos1.getBlockY(), pos2.getBlockY()), Math.min(pos1.getBlockZ(), pos2.getBlockZ()));
    }

    public Location getMaximumPoint() {
        return new Location(pos1.getWorld(), Math.max(pos1.getBlockX(), pos2.getBlockX()),
                Math.max(pos1.getBlockY(), pos2.getBlockY()), Math.max(pos1.getBlockZ(), pos2.getBlockZ()));
    }
}
