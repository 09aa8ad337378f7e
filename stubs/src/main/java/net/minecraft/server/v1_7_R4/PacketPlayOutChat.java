// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package net.minecraft.server.v1_7_R4;

/** A chat packet: position 2 is the action bar of a 1.8 client. */
public class PacketPlayOutChat extends Packet {

    private final IChatBaseComponent component;
    private final int position;

    public PacketPlayOutChat(IChatBaseComponent component, int position) {
        this.component = component;
        this.position = position;
    }

    @Override
    public String toString() {
        return (position == 2 ? "actionbar " : "chat ") + component;
    }
}
