// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.material;

import org.bukkit.Material;

/** A slab: bits 0-2 its stone kind, bit 3 set when it sits in the upper half. */
public class Step extends MaterialData {

    public Step(Material type, byte data) {
        super(type, data);
    }

    public void setInverted(boolean inverted) {
        setData((byte) (inverted ? getData() | 0x8 : getData() & 0x7));
    }
}
