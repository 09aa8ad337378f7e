/*
 * Pairs each particle effect with the name string handed to the server's particle packet.
 * sendToLocation builds a single packet from that name and a location and writes it straight to
 * the network connection of each player in that location's world.
 */
package net.lannelia.speedrun;

import net.minecraft.server.v1_7_R4.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public enum ParticleEffects {

    ANGRY_VILLAGER("angryVillager"),
    CRITICAL_HIT("crit"),
    DRIP_LAVA("dripLava"),
    DRIP_WATER("dripWater"),
    ENCHANTMENT_TABLE("enchantmenttable"),
    EXPLODE("explode"),
    FIRE("flame"),
    GREEN_SPARKLE("happyVillager"),
    HEART("heart"),
    HUGE_EXPLODE("hugeexplosion"),
    INSTANT_SPELL("instantSpell"),
    LARGE_EXPLODE("largeexplode"),
    LARGE_SMOKE("largesmoke"),
    LAVA_SPARK("lava"),
    MAGIC_CRITICAL_HIT("magicCrit"),
    MOB_SPELL("mobSpell"),
    NOTE_BLOCK("note"),
    FIREWORK_SPARK("fireworksSpark"),
    REDSTONE_DUST("reddust"),
    SLIME("slime"),
    SNOWBALL_HIT("snowballpoof"),
    SPELL("spell"),
    SPLASH("splash"),
    SUSPEND("suspended"),
    TOWN_AURA("townaura");

    private String name;

    ParticleEffects(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static void sendToLocation(ParticleEffects effect, Location location, float offsetX, float offsetY,
            float offsetZ, float speed, int count) {
        // The double coordinates are narrowed to float for the packet, and this one packet object
        // is reused for every recipient.
        PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(effect.getName(), (float) location.getX(),
                (float) location.getY(), (float) location.getZ(), offsetX, offsetY, offsetZ, speed, count);
        // Only players in the same world receive it, at any distance, and each must be a
        // CraftPlayer or the cast throws ClassCastException.
        for (Player p : location.getWorld().getPlayers()) {
            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
        }
    }
}
