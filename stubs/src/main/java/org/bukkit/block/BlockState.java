// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {

    private final MaterialData data;

    public BlockState(MaterialData data) {
        this.data = data;
    }

    public MaterialData getData() {
        return data;
    }
}
