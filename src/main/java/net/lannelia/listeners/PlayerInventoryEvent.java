/*
 * Guards and drives the hotbar items the plugin hands out: the leave item, the checkpoint item and
 * three visibility items, each named by material in the Items section of the config. Inventory
 * clicks, drags and moves by a player in an arena are cancelled when they touch one of these
 * materials, and dropping one is cancelled for every player. Using one of these items runs its
 * command, or steps the visibility item in slot 6 to its next state and changes which online
 * players the user can see.
 */
package net.lannelia.listeners;

import net.lannelia.game.Game;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInventoryEvent implements Listener{

    private SpeedRun plugin;

    public PlayerInventoryEvent(SpeedRun plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true when the item's material equals any of the five configured materials; a null
     * item is never denied. The names are read from the config on each call and turned into
     * constants with Material.valueOf, which throws when a name is not a Material constant.
     */
    private boolean isTypeDenied(ItemStack item) {
        if (item == null) {
            return false;
        }
        Material type = item.getType();

        String itemLeave = plugin.getDefConfig().getYaml().getString("Items.item-leave");
        String itemCheckpoint = plugin.getDefConfig().getYaml().getString("Items.item-checkpoint");
        String itemVisibleVip = plugin.getDefConfig().getYaml().getString("Items.item-visible-vip");
        String itemVisibleAll = plugin.getDefConfig().getYaml().getString("Items.item-visible-all");
        String itemVisibleNul = plugin.getDefConfig().getYaml().getString("Items.item-visible-nul");

        if (type.equals(Material.valueOf(itemLeave)) || type.equals(Material.valueOf(itemCheckpoint)) || type.equals(Material.valueOf(itemVisibleVip)) || type.equals(Material.valueOf(itemVisibleAll)) || type.equals(Material.valueOf(itemVisibleNul))) {
            return true;
        }
        return false;
    }

    @EventHandler(priority=EventPriority.LOWEST, ignoreCancelled=true)
    public void onClickInventory(InventoryClickEvent e) {
        if (SpeedRun.areny != null) {
            Player player = (Player)e.getWhoClicked();
            Game arena = Utils.getArenaByPlayer(player);

            if (arena != null) {
                // The handler runs at LOWEST and skips cancelled events, so the event arrives
                // uncancelled and passing false leaves it as it was; later listeners can still
                // change the result.
                e.setCancelled(this.isTypeDenied(e.getCurrentItem()));
            }
        }
    }

    @EventHandler(priority=EventPriority.LOWEST, ignoreCancelled=true)
    public void onDragInventory(InventoryDragEvent e) {
        Player player = (Player)e.getWhoClicked();
        if (SpeedRun.areny != null) {
            Game arena = Utils.getArenaByPlayer(player);

            if (arena != null) {
                // For a drag, the item checked is the one that was on the cursor when the drag
                // began.
                e.setCancelled(this.isTypeDenied(e.getOldCursor()));
            }
        }
    }

    @EventHandler(priority=EventPriority.LOWEST, ignoreCancelled=true)
    public void onMoveItemInventory(InventoryMoveItemEvent e) {
        // Moves between containers such as hoppers count here only when the source inventory
        // belongs to a player.
        InventoryHolder ih = e.getSource().getHolder();
        if (!(ih instanceof Player)) {
            return;
        }
        Player player = (Player)ih;
            if (SpeedRun.areny != null) {
                Game arena = Utils.getArenaByPlayer(player);

                if (arena != null) {
                    e.setCancelled(this.isTypeDenied(e.getItem()));
                }
            }
        }

    @EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
    public void onDropItem(PlayerDropItemEvent e) {
        // There is no arena check, so nobody can drop the configured items, whether in a game or
        // not.
        ItemStack item = e.getItemDrop().getItemStack().clone();
        if (this.isTypeDenied(item)) {
            e.setCancelled(true);
        }
    }

    /**
     * The hotbar items only act when BungeeCord mode is on and at least one of Items.leave,
     * Items.back or Items.visible is enabled, each defaulting to true. The leave and checkpoint
     * items are recognised by the item in hand, the visibility items by the event's material.
     */
    @EventHandler
    public void handle(PlayerInteractEvent event){
        Player player = event.getPlayer();
        PlayerInventory inv = player.getInventory();
        Material type = event.getMaterial();

        // deny stays true only when a visibility item was used. In that case, for a player in an
        // arena, both the block interaction and the item use are cancelled.
        boolean deny = true;

        String itemVisibleVip = plugin.getDefConfig().getYaml().getString("Items.item-visible-vip");
        String itemVisibleAll = plugin.getDefConfig().getYaml().getString("Items.item-visible-all");
        String itemVisibleNul = plugin.getDefConfig().getYaml().getString("Items.item-visible-nul");

        if (player.getItemInHand() != null && plugin.getDefConfig().getYaml().getBoolean("BungeeCord.BungeeCord", true) && (plugin.getDefConfig().getYaml().getBoolean("Items.leave", true) || plugin.getDefConfig().getYaml().getBoolean("Items.back", true) || plugin.getDefConfig().getYaml().getBoolean("Items.visible", true))) {
            String itemLeave = plugin.getDefConfig().getYaml().getString("Items.item-leave");
            if(player.getItemInHand().getType().equals(Material.valueOf(itemLeave))) {
                Bukkit.getServer().dispatchCommand(player, "leave");
            }

            String itemCheckpoint = plugin.getDefConfig().getYaml().getString("Items.item-checkpoint");
            if(player.getItemInHand().getType().equals(Material.valueOf(itemCheckpoint))) {
                Bukkit.dispatchCommand(player, "speedrun back");
            }

            // Visibility cycle for slot 6: ALL becomes NUL for holders of the VIP permission, and
            // then only operators stay visible. ALL without that permission, and NUL, become VIP,
            // showing only VIP-permission holders. VIP becomes ALL, showing everyone. A VIP user
            // clicking in turn goes ALL, NUL, VIP, ALL; a user without the permission alternates
            // ALL, VIP, ALL.
            if(type.equals(Material.valueOf(itemVisibleAll)) && player.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-vip")))) {
                ItemStack item = new ItemStack(Material.valueOf(itemVisibleNul));

                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-visible-nul-text")));
                item.setItemMeta(meta);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0F, 1.0F);
                // Slot 6 is the same hotbar slot the join handler fills with the visibility item.
                inv.setItem(6, item);
                for (Player other : Bukkit.getOnlinePlayers()) {
                    if (other.isOp()) {
                        player.showPlayer(other);
                    } else {
                        player.hidePlayer(other);
                    }
                }
            }else if(type.equals(Material.valueOf(itemVisibleAll)) || type.equals(Material.valueOf(itemVisibleNul))) {
                ItemStack item = new ItemStack(Material.valueOf(itemVisibleVip));

                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-visible-vip-text")));
                item.setItemMeta(meta);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0F, 1.0F);
                inv.setItem(6, item);
                for(Player other : Bukkit.getOnlinePlayers()) {
                    if(other.hasPermission(String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-vip")))) {
                        player.showPlayer(other);
                    } else {
                        player.hidePlayer(other);
                    }
                }
            }else if(type.equals(Material.valueOf(itemVisibleVip))) {
                ItemStack item = new ItemStack(Material.valueOf(itemVisibleAll));

                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getDefConfig().getYaml().getString("Items.item-visible-all-text")));
                item.setItemMeta(meta);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0F, 1.0F);
                inv.setItem(6, item);
                for (Player other : Bukkit.getOnlinePlayers()) {
                    player.showPlayer(other);
                }
            }else{
                // A leave or checkpoint item that is not also a visibility material ends here, so
                // its interaction is not cancelled below.
                deny = false;
            }

            if (deny){
                if(SpeedRun.areny != null) {
                    Game arena = Utils.getArenaByPlayer(player);
                    if (arena != null) {
                        event.setUseInteractedBlock(Event.Result.DENY);
                        event.setUseItemInHand(Event.Result.DENY);
                        event.setCancelled(true);
                    }
                }
            }
        }
    }
}
