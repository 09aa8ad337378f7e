// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** Stairs: bits 0-1 the direction they ascend, bit 2 set when upside down. */
public class Stairs extends MaterialData implements Directional {

    public Stairs(Material type) {
        super(type, (byte) 0);
    }

    public Stairs(Material type, byte data) {
        super(type, data);
    }

    public void setFacingDirection(BlockFace face) {
        int dir = face == BlockFace.WEST ? 1 : face == BlockFace.SOUTH ? 2 : face == BlockFace.NORTH ? 3 : 0;
        setData((byte) ((getData() & 0x4) | dir));
    }
}
