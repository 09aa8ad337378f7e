// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutWorldParticles extends Packet {

    private final String name;
    private final float x;
    private final float y;
    private final float z;
    private final int count;

    public PacketPlayOutWorldParticles(String name, float x, float y, float z, float offX, float offY, float offZ,
            float speed, int count) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.count = count;
    }

    @Override
    public String toString() {
        return "particles " + name + " " + x + " " + y + " " + z + " x" + count;
    }
}
