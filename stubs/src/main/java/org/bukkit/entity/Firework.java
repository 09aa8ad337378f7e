// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework implements Entity {

    private final Location location;
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        this.location = location;
    }

    public FireworkMeta getFireworkMeta() {
        return meta.clone();
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta.clone();
    }

    /** Bursts at once: every player in the world sees it. */
    public void detonate() {
        for (Player p : location.getWorld().getPlayers()) {
            ((CraftPlayer) p).receive("firework " + meta + " at " + location.getBlockX() + " " + location.getBlockY()
                    + " " + location.getBlockZ());
        }
    }
}
