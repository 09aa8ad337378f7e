// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.Vault;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The server: one world, the players, the plug-ins in plugins/ (after the stand-in WorldEdit, Vault and
 * Citizens), their commands, events and tasks. What players do arrives through the methods below.
 */
public class Server {

    private final File folder;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Messenger messenger = new Messenger();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<Player> players = new ArrayList<Player>();
    private final List<String> console = new ArrayList<String>();
    private boolean echo;
    private final CommandSender consoleSender = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            log(message);
        }

        public void sendMessage(String[] messages) {
            for (String m : messages) {
                log(m);
            }
        }

        public boolean hasPermission(String node) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    public Server(File folder, boolean echo) {
        this.folder = folder;
        this.echo = echo;
        Bukkit.setServer(this);
        addPlugin("WorldEdit", new WorldEditPlugin());
        addPlugin("Vault", new Vault());
        addPlugin("Citizens", new JavaPlugin());
    }

    /** Adds a plug-in that ships with the server (or another plain one), with plugins/NAME as its data folder. */
    public void addPlugin(String name, JavaPlugin plugin) {
        plugin.init(this, name, new File(folder, "plugins/" + name), null);
        pluginManager.addPlugin(plugin);
        pluginManager.enablePlugin(plugin);
    }

    /** Loads and enables every plug-in in plugins/: jars, and classes folders that hold a plugin.yml. */
    public void loadPlugins() {
        // Unlike Bukkit, which loads only jars, orders them by their depend and softdepend lists
        // and enables them once all are loaded, this stub also takes classes folders and enables
        // each plug-in in file-name order as soon as it is loaded.
        File[] files = new File(folder, "plugins").listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().endsWith(".jar") || new File(f, "plugin.yml").isFile()) {
                loadPlugin(f);
            }
        }
    }

    /** Loads a plug-in from a jar or a classes folder by its plugin.yml, and enables it. */
    public JavaPlugin loadPlugin(File file) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
            YamlConfiguration desc = new YamlConfiguration();
            InputStream in = loader.findResource("plugin.yml").openStream();
            try {
                desc.load(in);
            } finally {
                in.close();
            }
            String name = desc.getString("name");
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(desc.getString("main")).newInstance();
            plugin.init(this, name, new File(folder, "plugins/" + name), loader);
            if (desc.contains("commands")) {
                for (String cmd : ((Map<String, Object>) desc.get("commands")).keySet()) {
                    PluginCommand c = new PluginCommand(cmd, plugin);
                    commands.put(cmd.toLowerCase(), c);
                    Object aliases = desc.get("commands." + cmd + ".aliases");
                    for (Object alias : aliases instanceof List ? (List<?>) aliases
                            : aliases == null ? Collections.emptyList() : Collections.singletonList(aliases)) {
                        commands.put(alias.toString().toLowerCase(), c);
                    }
                }
            }
            pluginManager.addPlugin(plugin);
            pluginManager.enablePlugin(plugin);
            return plugin;
        } catch (Exception e) {
            log("Could not load plug-in " + file + ": " + e);
            e.printStackTrace();
            return null;
        } catch (LinkageError e) {
            log("Could not load plug-in " + file + ": " + e);
            e.printStackTrace();
            return null;
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void removeCommands(JavaPlugin plugin) {
        for (Iterator<PluginCommand> it = commands.values().iterator(); it.hasNext();) {
            if (it.next().getPlugin() == plugin) {
                it.remove();
            }
        }
    }

    /** A command line without its slash, as a player or the console types it. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand cmd = commands.get(words[0].toLowerCase());
        if (cmd == null || cmd.getExecutor() == null) {
            if (sender instanceof Player) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                log("> " + line);
            }
            return false;
        }
        try {
            return cmd.getExecutor().onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            log("Unhandled exception executing command '" + line + "' in plugin " + cmd.getPlugin().getName());
            e.printStackTrace();
            return false;
        }
    }

    /** A line on the server's console (and on standard output when the console is shown). */
    public void log(String line) {
        console.add(line);
        if (echo) {
            System.out.println(ChatColor.stripColor(line));
        }
    }

    public List<String> getConsole() {
        return console;
    }

    public boolean isEcho() {
        return echo;
    }

    public Player connect(String name, int protocol) {
        // Each player starts at the world's spawn, unlike a real server, which puts a returning
        // player back where they left.
        CraftPlayer p = new CraftPlayer(this, name, protocol, new Location(world, 0.5, 64, 0.5));
        players.add(p);
        PlayerJoinEvent e = new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game.");
        pluginManager.callEvent(e);
        broadcast(e.getJoinMessage());
        return p;
    }

    public void quit(Player p) {
        PlayerQuitEvent e = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game.");
        pluginManager.callEvent(e);
        players.remove(p);
        broadcast(e.getQuitMessage());
    }

    private void broadcast(String message) {
        if (message != null) {
            for (Player p : players) {
                p.sendMessage(message);
            }
            log(message);
        }
    }

    public Player getPlayer(String name) {
        // Bukkit's getPlayer also matches the start of a name and picks the closest online player,
        // while this stub finds only a whole name, ignoring case.
        for (Player p : players) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** The player walks to x y z; the move stands unless a handler cancels it, changes it or teleports. */
    public void move(Player p, double x, double y, double z) {
        CraftPlayer cp = (CraftPlayer) p;
        Location from = p.getLocation();
        Location to = new Location(world, x, y, z, from.getYaw(), from.getPitch());
        PlayerMoveEvent e = new PlayerMoveEvent(p, from.clone(), to);
        int teleports = cp.getTeleports();
        pluginManager.callEvent(e);
        if (cp.getTeleports() == teleports) {
            cp.setLocation(e.isCancelled() ? from : e.getTo() != to ? e.getTo() : new Location(world, x, y, z,
                    from.getYaw(), from.getPitch()));
        }
    }

    public void setBlock(int x, int y, int z, Material type, int data) {
        world.setBlock(x, y, z, type.getNewData((byte) data));
    }

    public void select(Player p, int x1, int y1, int z1, int x2, int y2, int z2) {
        ((WorldEditPlugin) pluginManager.getPlugin("WorldEdit")).select(p, new Location(world, x1, y1, z1),
                new Location(world, x2, y2, z2));
    }

    public void clickNpc(Player p, String npcName) {
        pluginManager.callEvent(new NPCRightClickEvent(new NPC(npcName), p));
    }

    /** Right click with the held item. */
    public PlayerInteractEvent use(Player p) {
        ItemStack held = p.getItemInHand();
        return call(new PlayerInteractEvent(p, held == null ? Material.AIR : held.getType()));
    }

    /** Throws the held item; a cancelled drop gives it back. */
    public Item drop(Player p) {
        return drop(p, p.getInventory().getHeldItemSlot());
    }

    /** Throws the item of a slot, as from the inventory screen; a cancelled drop gives it back to that slot. */
    public Item drop(Player p, int slot) {
        PlayerInventory inv = p.getInventory();
        ItemStack item = inv.getItem(slot);
        if (item == null) {
            return null;
        }
        inv.setItem(slot, null);
        Item drop = new Item(item);
        if (call(new PlayerDropItemEvent(p, drop)).isCancelled()) {
            inv.setItem(slot, item);
            drop.remove();
        }
        return drop;
    }

    /** Picks the item of a slot up onto the cursor, unless the click is cancelled. */
    public InventoryClickEvent click(Player p, int slot) {
        InventoryClickEvent e = call(new InventoryClickEvent(p, p.getInventory().getItem(slot)));
        if (!e.isCancelled()) {
            p.getInventory().setItem(slot, null);
        }
        return e;
    }

    public EntityDamageEvent damage(Player p) {
        EntityDamageEvent e = call(new EntityDamageEvent(p));
        if (!e.isCancelled()) {
            ((CraftPlayer) p).setHealth(((CraftPlayer) p).getHealth() - 1);
        }
        return e;
    }

    public FoodLevelChangeEvent hunger(Player p) {
        FoodLevelChangeEvent e = call(new FoodLevelChangeEvent(p));
        if (!e.isCancelled()) {
            p.setFoodLevel(((CraftPlayer) p).getFoodLevel() - 1);
        }
        return e;
    }

    /** The player dies, and respawns at once with full health at the world's spawn or where a handler says. */
    public void die(Player p) {
        // A real client respawns only when its player asks, but here the respawn follows the death
        // at once, and health is set to 20 whatever the handlers did.
        CraftPlayer cp = (CraftPlayer) p;
        cp.setDead(true);
        call(new PlayerDeathEvent(p));
        cp.setDead(false);
        cp.setLocation(call(new PlayerRespawnEvent(p, new Location(world, 0.5, 64, 0.5))).getRespawnLocation());
        p.setHealth(20);
    }

    public BlockBreakEvent breakBlock(Player p, int x, int y, int z) {
        BlockBreakEvent e = call(new BlockBreakEvent(world.getBlockAt(x, y, z), p));
        if (!e.isCancelled()) {
            setBlock(x, y, z, Material.AIR, 0);
        }
        return e;
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    public void tick(int ticks) {
        // A real server ticks on its own, 20 times a second, while here scheduled tasks run only
        // when this is called.
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    public World getWorld(String name) {
        // Bukkit finds worlds by name ignoring case, while this stub has the one world named
        // world, matches the name exactly and gives null for any other.
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }
}
