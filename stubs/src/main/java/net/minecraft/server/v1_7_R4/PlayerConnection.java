// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

public class PlayerConnection {

    public final NetworkManager networkManager;
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player, NetworkManager networkManager) {
        this.player = player;
        this.networkManager = networkManager;
    }

    public void sendPacket(Packet packet) {
        // Nothing goes over a network here; the packet's text goes straight to the player.
        player.receive(packet.toString());
    }
}
