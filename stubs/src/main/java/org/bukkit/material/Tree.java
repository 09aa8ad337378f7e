// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** A log: bits 0-1 its wood, bits 2-3 its axis (0 up, 4 east-west, 8 north-south). */
public class Tree extends MaterialData {

    public Tree(Material type, byte data) {
        super(type, data);
    }

    public void setDirection(BlockFace face) {
        int axis = face == BlockFace.UP || face == BlockFace.DOWN ? 0
                : face == BlockFace.EAST || face == BlockFace.WEST ? 0x4 : 0x8;
        setData((byte) ((getData() & 0x3) | axis));
    }
}
