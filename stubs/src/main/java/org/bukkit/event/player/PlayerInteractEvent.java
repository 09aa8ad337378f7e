// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerInteractEvent extends Event {

    private final Player player;
    private final Material material;
    private Result useBlock = Result.DEFAULT;
    private Result useItem = Result.DEFAULT;

    public PlayerInteractEvent(Player player, Material material) {
        this.player = player;
        this.material = material;
    }

    public Player getPlayer() {
        return player;
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * The result is only stored here; unlike Bukkit, setting DENY does not make isCancelled return
     * true.
     */
    public void setUseInteractedBlock(Result result) {
        useBlock = result;
    }

    public void setUseItemInHand(Result result) {
        useItem = result;
    }
}
