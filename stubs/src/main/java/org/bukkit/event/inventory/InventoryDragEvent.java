// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event {

    private final Player who;
    private final ItemStack oldCursor;

    public InventoryDragEvent(Player who, ItemStack oldCursor) {
        this.who = who;
        this.oldCursor = oldCursor;
    }

    public Player getWhoClicked() {
        return who;
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }
}
