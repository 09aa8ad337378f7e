// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit;

import org.bukkit.material.MaterialData;
import org.bukkit.material.Stairs;
import org.bukkit.material.Step;
import org.bukkit.material.Tree;

public enum Material {
    AIR(true, true), STONE(true, false), GRASS(true, false), DIRT(true, false), COBBLESTONE(true, false),
    WOOD(true, false), SAND(true, false), GRAVEL(true, false), LOG(true, false), LEAVES(true, false),
    GLASS(true, false), WOOL(true, false), GOLD_BLOCK(true, false), IRON_BLOCK(true, false),
    DOUBLE_STEP(true, false), STEP(true, false), BRICK(true, false), WOOD_STAIRS(true, false),
    DIAMOND_BLOCK(true, false), COBBLESTONE_STAIRS(true, false), ICE(true, false), SNOW_BLOCK(true, false),
    SMOOTH_BRICK(true, false), BRICK_STAIRS(true, false), SMOOTH_STAIRS(true, false), QUARTZ_BLOCK(true, false),
    QUARTZ_STAIRS(true, false), EMERALD_BLOCK(true, false), WATER(true, false), LAVA(true, false),
    SNOW(true, true), LONG_GRASS(true, true), TORCH(true, true), LADDER(true, true), VINE(true, true),
    CARPET(true, true),
    BED(false, false), COMPASS(false, false), EMERALD(false, false), GOLD_INGOT(false, false),
    REDSTONE(false, false), LEATHER_BOOTS(false, false), DIAMOND(false, false), STICK(false, false),
    SLIME_BALL(false, false), FIREWORK(false, false);

    private final boolean block;
    private final boolean transparent;

    Material(boolean block, boolean transparent) {
        this.block = block;
        this.transparent = transparent;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isTransparent() {
        return transparent;
    }

    /** The data object of this type: slabs, stairs and logs get theirs. */
    public MaterialData getNewData(byte data) {
        if (this == STEP) {
            return new Step(this, data);
        }
        if (this == LOG) {
            return new Tree(this, data);
        }
        if (name().endsWith("_STAIRS")) {
            return new Stairs(this, data);
        }
        // Every other type gets a plain MaterialData here, while Bukkit gives types such as wool,
        // torch, ladder and vine their own data classes.
        return new MaterialData(this, data);
    }
}
