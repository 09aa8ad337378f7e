// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

    private final Material type;
    private final int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public MaterialData getData() {
        return type.getNewData((byte) durability);
    }

    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
    }

    @Override
    public ItemStack clone() {
        ItemStack i = new ItemStack(type, amount, durability);
        i.setItemMeta(meta);
        return i;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack i = (ItemStack) o;
        // Compares only type, amount, durability and display name, while Bukkit compares the whole
        // item meta, such as lore and enchantments.
        return i.type == type && i.amount == amount && i.durability == durability
                && String.valueOf(getItemMeta().getDisplayName()).equals(String.valueOf(i.getItemMeta().getDisplayName()));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + durability;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", " + durability : "")
                + (meta != null && meta.getDisplayName() != null ? ", " + meta.getDisplayName() : "") + "}";
    }
}
