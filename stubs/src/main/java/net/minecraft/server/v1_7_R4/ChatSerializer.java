// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package net.minecraft.server.v1_7_R4;

public final class ChatSerializer {

    private ChatSerializer() {
    }

    public static IChatBaseComponent a(String json) {
        return new IChatBaseComponent(json);
    }
}
