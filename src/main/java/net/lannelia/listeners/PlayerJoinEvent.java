/*
 * Prepares each player who joins the server. It calls Game.createPlayerInDatabase for the player
 * and sets the configured join message. In BungeeCord mode it refills the hotbar with the leave,
 * checkpoint and visibility items and applies visibility in both directions between the newcomer
 * and every online player. Settings options can then queue an automatic join and teleport the
 * player to the global game spawn.
 */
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
            // Colour codes are enabled by replacing every & with §, and %player is replaced by the
            // player's name.
            e.setJoinMessage(plugin.getDefConfig().getYaml().getString("Messages.join").replace("&", "§").replace("%player", p.getName()));
        }

        if(plugin.getDefConfig().getYaml().getBoolean("BungeeCord.BungeeCord", true)) {
            // The inventory is wiped first, so in BungeeCord mode only the plugin's items are
            // added back.
            p.getInventory().clear();

            String itemLeave = plugin.getDefConfig().getYaml().getString("Items.item-leave");
            ItemStack leave = new ItemStack(Material.valueOf(itemLeave), 1);
            ItemMeta leaveMeta = leave.getItemMeta();
            leaveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-leave-text")));
            leave.setItemMeta(leaveMeta);

            String itemCheckpoint = plugin.getDefConfig().getYaml().getString("Items.item-checkpoint");
            ItemStack checkpoint = new ItemStack(Material.valueOf(itemCheckpoint), 1);
            ItemMeta checkpointMeta = checkpoint.getItemMeta();
            checkpointMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-checkpoint-text")));
            checkpoint.setItemMeta(checkpointMeta);

            String itemVisibleVip = plugin.getDefConfig().getYaml().getString("Items.item-visible-vip");
            String itemVisibleAll = plugin.getDefConfig().getYaml().getString("Items.item-visible-all");
            String itemVisibleNul = plugin.getDefConfig().getYaml().getString("Items.item-visible-nul");

            PlayerInventory inv = p.getInventory();

            ItemStack visibilityItem = inv.getItem(6);

            // Slot 6 gets the VIP visibility item, with its configured display name, unless it
            // already holds one of the three visibility items.
            if (visibilityItem == null || !(visibilityItem.getType().equals(Material.valueOf(itemVisibleVip)) || visibilityItem.getType().equals(Material.valueOf(itemVisibleAll)) || visibilityItem.getType().equals(Material.valueOf(itemVisibleNul)))) {
                ItemStack item = new ItemStack(Material.valueOf(itemVisibleVip));
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-visible-vip-text")));
                item.setItemMeta(meta);
                inv.setItem(6, item);
            }

            // The first half decides what the newcomer sees from their own slot 6 item: ALL shows
            // everyone, VIP shows only holders of the VIP permission, NUL shows only operators.
            // The second half applies each online player's own slot 6 item to the newcomer, so
            // someone holding NUL keeps a non-operator newcomer hidden.
            Material type = p.getInventory().getItem(6).getType();
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (type.equals(Material.valueOf(itemVisibleAll)) || (type.equals(Material.valueOf(itemVisibleVip)) && player.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-vip"))))
                        || (type.equals(Material.valueOf(itemVisibleNul)) && player.isOp())) {
                    p.showPlayer(player);
                } else {
                    p.hidePlayer(player);
                }
                // An online player whose slot 6 is empty or holds some other item keeps whatever
                // view of the newcomer they already had.
                ItemStack item = player.getInventory().getItem(6);

                if(item != null) {
                    Material playerType = item.getType();

                    if(playerType.equals(Material.valueOf(itemVisibleAll))) {
                        player.showPlayer(p);
                    }else if(playerType.equals(Material.valueOf(itemVisibleVip))) {
                        if(p.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-vip")))) {
                            player.showPlayer(p);
                        }else {
                            player.hidePlayer(p);
                        }
                    }else if(playerType.equals(Material.valueOf(itemVisibleNul))) {
                        if(p.isOp()) {
                            player.showPlayer(p);
                        }else {
                            player.hidePlayer(p);
                        }
                    }
                }
            }

            // The leave item goes to the last hotbar slot and the checkpoint item to the slot
            // before it, beside the visibility item in slot 6.
            p.getInventory().setItem(8, leave);
            p.getInventory().setItem(7, checkpoint);
        }
        // 25L = 1.25 Sec
        if(plugin.getDefConfig().getYaml().getBoolean("Settings.autojoin")){
            // The loop body breaks after its first pass, so the join command runs at most once,
            // and only if SpeedRun.areny holds at least one arena when the task fires.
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
            // The global spawn is built from the GameSpawn section: the world name, x, y and z as
            // doubles, and yaw and pitch read as whole numbers.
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
