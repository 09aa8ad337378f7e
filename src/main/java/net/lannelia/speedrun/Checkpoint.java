/*
 * Describes a block box from two opposite corners given in any order, in the first corner's world.
 * min and max rebuild the low and high corners on each call, and isInside and getSafeLocation both
 * work from those.
 */
package net.lannelia.speedrun;

import org.bukkit.Location;

public class Checkpoint {

    private Location p1;
    private Location p2;

    public Checkpoint(Location p1, Location p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    public Location p1() {
        return p1;
    }

    public Location p2() {
        return p2;
    }

    public Location min() {
        return new Location(p1.getWorld(), Math.min(p1.getX(), p2.getX()), Math.min(p1.getY(), p2.getY()),
                Math.min(p1.getZ(), p2.getZ()));
    }

    public Location max() {
        return new Location(p1.getWorld(), Math.max(p1.getX(), p2.getX()), Math.max(p1.getY(), p2.getY()),
                Math.max(p1.getZ(), p2.getZ()));
    }

    public boolean isInside(Location loc) {
        Location min = min();
        Location max = max();
        // The world must be the same object, and both bounds count as inside, so corners at x 0
        // and 2 accept block columns 0, 1 and 2.
        return loc.getWorld() == p1.getWorld()
                && loc.getBlockX() >= min.getBlockX() && loc.getBlockX() <= max.getBlockX()
                && loc.getBlockY() >= min.getBlockY() && loc.getBlockY() <= max.getBlockY()
                && loc.getBlockZ() >= min.getBlockZ() && loc.getBlockZ() <= max.getBlockZ();
    }

    /**
     * Where a player is put back: standing on the middle of the checkpoint, facing as its first corner.
     */
    public Location getSafeLocation() {
        Location min = min();
        Location max = max();
        // For x blocks 0 to 2, (0+2+1)/2.0 gives 1.5, the centre of block 1; the height is one
        // block above the lowest block.
        return new Location(p1.getWorld(), (min.getBlockX() + max.getBlockX() + 1) / 2.0, min.getBlockY() + 1,
                (min.getBlockZ() + max.getBlockZ() + 1) / 2.0, p1.getYaw(), p1.getPitch());
    }
}
