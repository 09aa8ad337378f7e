// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final Player who;
    private final ItemStack current;

    public InventoryClickEvent(Player who, ItemStack current) {
        this.who = who;
        this.current = current;
    }

    public Player getWhoClicked() {
        return who;
    }

    public ItemStack getCurrentItem() {
        return current;
    }
}
