// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends CommandSender, Entity, InventoryHolder {

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void setWalkSpeed(float speed);

    void setFlySpeed(float speed);

    void setHealth(double health);

    void setFoodLevel(int food);

    void setSprinting(boolean sprinting);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    void setScoreboard(Scoreboard scoreboard);

    void playSound(Location location, Sound sound, float volume, float pitch);

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    void showPlayer(Player player);

    void hidePlayer(Player player);

    void sendPluginMessage(JavaPlugin source, String channel, byte[] message);
}
