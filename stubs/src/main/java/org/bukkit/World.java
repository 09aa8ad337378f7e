// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class World {

    private final String name;
    private final Map<String, MaterialData> blocks = new HashMap<String, MaterialData>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** Sets a block (the console's and the tests' world edits); AIR where nothing was set. */
    public void setBlock(int x, int y, int z, MaterialData data) {
        blocks.put(x + "," + y + "," + z, data);
    }

    public MaterialData getBlockData(int x, int y, int z) {
        MaterialData d = blocks.get(x + "," + y + "," + z);
        return d == null ? new MaterialData(Material.AIR, (byte) 0) : d;
    }

    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<Player>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getWorld() == this) {
                list.add(p);
            }
        }
        return list;
    }

    public <T> T spawn(Location loc, Class<T> type) {
        try {
            return type.getConstructor(Location.class).newInstance(loc.clone());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
    }

    /**
     * Reaches every player in the world whatever the distance and ignores the data value, while
     * Bukkit sends the effect only to players within 64 blocks.
     */
    public void playEffect(Location loc, Effect effect, int data) {
        for (Player p : getPlayers()) {
            ((CraftPlayer) p).receive("effect " + effect + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
        }
    }
}
