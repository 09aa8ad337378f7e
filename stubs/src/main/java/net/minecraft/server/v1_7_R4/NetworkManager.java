// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package net.minecraft.server.v1_7_R4;

/** The client's connection: protocol 47 is a 1.8 client, 5 a 1.7 one. */
public class NetworkManager {

    private final int version;

    public NetworkManager(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
