// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

public class EntityPlayer {

    public final PlayerConnection playerConnection;

    public EntityPlayer(CraftPlayer player, int protocol) {
        playerConnection = new PlayerConnection(player, new NetworkManager(protocol));
    }
}
