// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A type and its data byte, as the game stores a block. */
public class MaterialData implements Cloneable {

    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public Material getItemType() {
        return type;
    }

    public byte getData() {
        return data;
    }

    protected void setData(byte data) {
        this.data = data;
    }

    public ItemStack toItemStack() {
        return new ItemStack(type, 0, data);
    }

    @Override
    public MaterialData clone() {
        return type.getNewData(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaterialData && ((MaterialData) o).type == type && ((MaterialData) o).data == data;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + data;
    }

    @Override
    public String toString() {
        return type + "(" + data + ")";
    }
}
