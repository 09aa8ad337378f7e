/*
 * Turns right-clicks on Citizens NPCs into player actions, chosen by the NPC's name with colour
 * codes removed and lower-cased. The "join" NPC runs the join command as the player. The "back"
 * and "leave" NPCs either send the player to the lobby server through the BungeeCord plugin
 * channel or, when the BungeeCord option is off, take the player out of their arena on this
 * server. A shared static list of players being handled is filled before the switch and emptied
 * after it, so a repeated click is ignored while the first is still running.
 */
package net.lannelia.listeners;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class CitizensListener implements Listener{

    // To not be more then one times the same function on the same player
    private static ArrayList<Player> alreadyConnecting = new ArrayList<Player>();
    private SpeedRun plugin;

    FileConfiguration config;

    public CitizensListener(SpeedRun plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerClickNPC(NPCRightClickEvent e){
        // Names are matched without colour and case, so an NPC named "§aJoin" reaches the "join"
        // case; any other name falls to the default case and does nothing.
        String name = ChatColor.stripColor(e.getNPC().getName()).toLowerCase();
        Player p = e.getClicker();

        if(alreadyConnecting.contains(p)){
            return;
        }

        alreadyConnecting.add(p);

        switch (name) {
            case "join":
                Bukkit.getServer().dispatchCommand(p, "join");
                break;
            case "back":
                // The BungeeCord option defaults to true when it is missing, so an unset config
                // sends the player to the lobby server instead of leaving the arena locally.
                if(plugin.getDefConfig().getYaml().getBoolean("BungeeCord.BungeeCord", true)) {
                    connectToLobby(p);
                }else{
                    // Without the proxy, a player in an arena leaves it and gets the leave message
                    // with %arena replaced by the arena name; a player in no arena gets an error
                    // message instead.
                    Game arena = Utils.getArenaByPlayer(p);
                    if(arena != null){
                        arena.playerLeave(p);
                        p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.LEAVE1).replace("%arena", arena.getName()));
                    }else {
                        p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.BACKERROR3));
                    }
                }
                break;
            case "leave":
                if(plugin.getDefConfig().getYaml().getBoolean("BungeeCord.BungeeCord", true)) {
                    connectToLobby(p);
                }else{
                    Game arena = Utils.getArenaByPlayer(p);
                    if(arena != null){
                        arena.playerLeave(p);
                        p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.LEAVE1).replace("%arena", arena.getName()));
                    }else {
                        p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.BACKERROR3));
                    }
                }
                break;
            default:
                break;
        }

        alreadyConnecting.remove(p);
    }

    private void connectToServer(Player p, String name){
        if(plugin.getConfig().getBoolean("BungeeCord.BungeeCord")){
            SpeedRun.instance.getLogger().info("Player " + p.getName() + " trying to join " + name);
            ByteArrayDataOutput out = ByteStreams.newDataOutput();

            // Bungee plugin message: the subchannel "Connect" followed by the target server name
            // asks the proxy to move this player to that server.
            out.writeUTF("Connect");
            out.writeUTF(name);

            p.sendPluginMessage(SpeedRun.instance, "BungeeCord", out.toByteArray());
        }
    }

    private void connectToLobby(Player p){
        // The lobby server name is read from BungeeCord.lobbyserver.
        connectToServer(p, (String) plugin.getConfig().get("BungeeCord.lobbyserver"));
    }
}
