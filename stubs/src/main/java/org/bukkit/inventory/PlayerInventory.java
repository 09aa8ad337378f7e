// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    private int held;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36);
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        // Unchecked here; the real one rejects slots outside 0-8.
        held = slot;
    }

    /** As on the real server, an empty hand holds AIR, not null. */
    public ItemStack getItemInHand() {
        ItemStack item = getItem(held);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
