package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerJoinEvent implements Listener {

    private SpeedRun plugin;

    public PlayerJoinEvent(SpeedRun plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerJoin(org.bukkit.event.player.PlayerJoinEvent e) {
        final Player p = e.getPlayer();

        Game.createPlayerInDatabase(p);

        if(plugin.getDefConfig().getYaml().getBoolean("Messages.joinmessage", true)) {
            e.setJoinMessage(plugin.getDefConfig().getYaml().getString("Messages.join").replace("&", "§").replace("%player", p.getName()));
        }

        if(plugin.getDefConfig().getYaml().getBoolean("BungeeCord.BungeeCord", true)) {
            p.getInventory().clear();

            String configitem1 = plugin.getDefConfig().getYaml().getString("Items.item-leave");
            ItemStack leave = new ItemStack(Material.valueOf(configitem1), 1);
            ItemMeta meta1 = leave.getItemMeta();
            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-leave-text")));
            leave.setItemMeta(meta1);

            String configitem2 = plugin.getDefConfig().getYaml().getString("Items.item-checkpoint");
            ItemStack checkpoint = new ItemStack(Material.valueOf(configitem2), 1);
            ItemMeta meta2 = checkpoint.getItemMeta();
            meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-checkpoint-text")));
            checkpoint.setItemMeta(meta2);

            String configitem3 = plugin.getDefConfig().getYaml().getString("Items.item-visible-vip");
            String configitem4 = plugin.getDefConfig().getYaml().getString("Items.item-visible-all");
            String configitem5 = plugin.getDefConfig().getYaml().getString("Items.item-visible-nul");

            PlayerInventory inv = p.getInventory();

            ItemStack item1 = inv.getItem(6);

            if (item1 == null || !(item1.getType().equals(Material.valueOf(configitem3)) || item1.getType().equals(Material.valueOf(configitem4)) || item1.getType().equals(Material.valueOf(configitem5)))) {
                ItemStack item = new ItemStack(Material.valueOf(configitem3));
                ItemMeta meta3 = item.getItemMeta();
                meta3.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-visible-vip-text")));
                item.setItemMeta(meta3);
                inv.setItem(6, item);
            }

            Material type = p.getInventory().getItem(6).getType();
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (type.equals(Material.valueOf(configitem4)) || (type.equals(Material.valueOf(configitem3)) && player.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-vip"))))
                        || (type.equals(Material.valueOf(configitem5)) && player.isOp())) {
                    p.showPlayer(player);
                } else {
                    p.hidePlayer(player);
                }
                ItemStack item = player.getInventory().getItem(6);

                if(item != null) {
                    Material playerType = item.getType();

                    if(playerType.equals(Material.valueOf(configitem4))) {
                        player.showPlayer(p);
                    }else if(playerType.equals(Material.valueOf(configitem3))) {
                        if(p.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-vip")))) {
                            player.showPlayer(p);
                        }else {
                            player.hidePlayer(p);
                        }
                    }else if(playerType.equals(Material.valueOf(configitem5))) {
                        if(p.isOp()) {
                            player.showPlayer(p);
                        }else {
                            player.hidePlayer(p);
                        }
                    }
                }
            }

            p.getInventory().setItem(8, leave);
            p.getInventory().setItem(7, checkpoint);
        }
        // 25L = 1.25 Sec
        if(plugin.getDefConfig().getYaml().getBoolean("Settings.autojoin")){
            Bukkit.getScheduler().runTaskLater(SpeedRun.instance, new Runnable() {
                @Override
                public void run() {
                    for(Game arena : SpeedRun.areny){
                        Bukkit.getServer().dispatchCommand(p, "join");
                        break;
                    }
                }
            }, 25L);
        }

        // Teleport to GLobal spawn
        if(plugin.getDefConfig().getYaml().getBoolean("Settings.teleporttoglobalspawnonjoin")){
            Location loc = new Location(Bukkit.getServer()
                    .getWorld(plugin.getDefConfig().getYaml().getString("GameSpawn.world")), plugin.getDefConfig()
                    .getYaml().getDouble("GameSpawn.spawnpoint.x"), plugin.getDefConfig()
                    .getYaml().getDouble("GameSpawn.spawnpoint.y"), plugin.getDefConfig()
                    .getYaml().getDouble("GameSpawn.spawnpoint.z"), plugin.getDefConfig()
                    .getYaml().getInt("GameSpawn.spawnpoint.yaw"), plugin.getDefConfig()
                    .getYaml().getInt("GameSpawn.spawnpoint.pitch"));

            p.teleport(loc);

            Utils.getArenaByPlayer(e.getPlayer());
        }
    }
}
