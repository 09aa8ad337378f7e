// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/** An online player: where it is, what it has, and everything it was sent, in order. */
public class CraftPlayer implements Player {

    private final Server server;
    private final String name;
    private final EntityPlayer handle;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Set<String> permissions = new HashSet<String>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private final Set<String> hidden = new HashSet<String>();
    private final List<String> sent = new ArrayList<String>();
    private Location location;
    private boolean op;
    private float walkSpeed = 0.2F;
    private float flySpeed = 0.1F;
    private double health = 20;
    private int food = 20;
    private int teleports;
    private boolean dead;
    private Scoreboard scoreboard;

    public CraftPlayer(Server server, String name, int protocol, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
        this.handle = new EntityPlayer(this, protocol);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    /** Records what the client is sent, and shows it on the console when that is shown. */
    public void receive(String text) {
        sent.add(text);
        if (server.isEcho()) {
            System.out.println("[" + name + "] " + ChatColor.stripColor(text));
        }
    }

    public List<String> getSent() {
        return sent;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        receive(message);
    }

    public void sendMessage(String[] messages) {
        for (String m : messages) {
            receive(m);
        }
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean hasPermission(String node) {
        // Op here grants every node, while real ops lack nodes whose default is false.
        return op || permissions.contains(node);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    /** A dead player is not moved. */
    public boolean teleport(Location to) {
        if (dead) {
            return false;
        }
        location = to.clone();
        teleports++;
        return true;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public int getTeleports() {
        return teleports;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    /**
     * Neither speed setter checks its range; the real ones throw outside -1 to 1.
     */
    public void setWalkSpeed(float speed) {
        walkSpeed = speed;
    }

    public void setFlySpeed(float speed) {
        flySpeed = speed;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is stored; the real one throws below 0 or above max health.
        this.health = health;
    }

    public int getFoodLevel() {
        return food;
    }

    public void setFoodLevel(int food) {
        this.food = food;
    }

    /**
     * Ignored here, unlike the real player.
     */
    public void setSprinting(boolean sprinting) {
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // Replaces an existing effect of the type and returns true; the real one keeps the old
        // effect and returns false.
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        // Only the sound name is recorded; location, volume and pitch are ignored.
        receive("sound " + sound);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void showPlayer(Player player) {
        hidden.remove(player.getName());
    }

    public void hidePlayer(Player player) {
        hidden.add(player.getName());
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getName());
    }

    /** A message to the proxy on a plug-in channel, written as the UTF strings it holds. */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin not registered to send on channel " + channel);
        }
        StringBuilder text = new StringBuilder("plugin message " + channel + ":");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                text.append(' ').append(in.readUTF());
            }
        } catch (IOException e) {
            text.append(" ...");
        }
        receive(text.toString());
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
