/*
 * Sends title, subtitle and fade-timing packets to one player. The two text methods first parse a
 * JSON chat string into a component, and all three go through sendPacket, which silently drops the
 * packet unless the client's protocol version is 47.
 */
package net.lannelia.utils;

import net.minecraft.server.v1_7_R4.ChatSerializer;
import net.minecraft.server.v1_7_R4.Packet;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.spigotmc.ProtocolInjector.PacketTitle;

/**
 * Titles for 1.8 clients (protocol 47); older clients get none.
 */
public class TitleManager {

    public static void sendTitle(Player p, String json) {
        sendPacket(p, new PacketTitle(PacketTitle.Action.TITLE, ChatSerializer.a(json)));
    }

    public static void sendSubTitle(Player p, String json) {
        sendPacket(p, new PacketTitle(PacketTitle.Action.SUBTITLE, ChatSerializer.a(json)));
    }

    public static void sendTimings(Player p, int fadeIn, int stay, int fadeOut) {
        sendPacket(p, new PacketTitle(PacketTitle.Action.TIMES, fadeIn, stay, fadeOut));
    }

    private static void sendPacket(Player player, Packet packet) {
        CraftPlayer p = (CraftPlayer) player;
        // The version is read from the player's own network connection, so the check is made per
        // player on every send.
        if (p.getHandle().playerConnection.networkManager.getVersion() != 47) {
            return;
        }
        p.getHandle().playerConnection.sendPacket(packet);
    }
}
