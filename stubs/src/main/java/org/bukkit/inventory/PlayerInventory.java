// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    private int held;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36);
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }

    public ItemStack getItemInHand() {
        return getItem(held);
    }
}
