/*
 * Starts the speedrun plugin on the Bukkit server and holds state that other classes read through
 * static fields and getters. onEnable registers commands and listeners and merges three YAML files
 * with defaults from the JAR. It opens a database only when a host is set, requires WorldEdit and,
 * if configured, an economy provider, and can register the BungeeCord channel. It then builds Game
 * objects from arenas.yml into the static areny list and finishes with a remote license query that
 * may disable the plugin. Steps run in a fixed order because later ones read configs and the
 * instance field that earlier ones set.
 */
package net.lannelia.speedrun;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.citizensnpcs.api.CitizensAPI;
import net.milkbowl.vault.economy.Economy;
import net.lannelia.commands.CommandArena;
import net.lannelia.commands.CommandJoin;
import net.lannelia.commands.CommandLeave;
import net.lannelia.game.Game;
import net.lannelia.language.LanguageHelper;
import net.lannelia.listeners.CitizensListener;
import net.lannelia.listeners.EntityDamageListener;
import net.lannelia.listeners.PlayerBlockDestroy;
import net.lannelia.listeners.PlayerDeathEvent;
import net.lannelia.listeners.PlayerFoodChange;
import net.lannelia.listeners.PlayerInventoryEvent;
import net.lannelia.listeners.PlayerJoinEvent;
import net.lannelia.listeners.PlayerMoveEven;
import net.lannelia.listeners.PlayerQuitEven;
import net.lannelia.listeners.messageListener;
import net.lannelia.utils.SimpleYAML;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SpeedRun extends JavaPlugin {

    // Plugin variables.
    private Game arena;
    private String name;
    
    /**
     * Stays null until setupEconomy finds a provider; when Settings.vault is false, startup
     * continues with econ possibly still null.
     */
    public static Economy econ = null;
    
    // Plugin instance.
    public static SpeedRun instance;
    
    // Default DB connection
    public static Connect sql;

    // WorldEdit instance
    public static WorldEditPlugin we;
    
    private LanguageHelper languageHelper;
    
    /**
     * These three static configs are assigned in onEnable in the order sql, config, arenas; if one
     * step throws, the later ones stay null because enabling stops there.
     */
    private static SimpleYAML arenaConfig;
    private static SimpleYAML sqlConfig;
    private static SimpleYAML defConfig;
    
    private HashMap<String, Object> defaults = new HashMap<String, Object>();
    /**
     * Replaced with a new empty list on each enable and filled only by loadArenasFromFile.
     */
    public static ArrayList<Game> areny;
    /**
     * Returned as the same object by getArenas; it is a separate collection from areny and nothing
     * in this class adds to it.
     */
    private ConcurrentLinkedQueue<Game> arenas = new ConcurrentLinkedQueue<Game>();
    
    @Override
    public void onEnable() {

        // Set first because later steps pass instance on, such as the defConfig SimpleYAML and
        // every Game built in loadArenasFromFile.
        instance = this;
        areny = new ArrayList<Game>();
            
        // Each command name must be declared in the plugin descriptor, because Bukkit's getCommand
        // returns null for undeclared names.
        getCommand("join").setExecutor(new CommandJoin(this));
        getCommand("leave").setExecutor(new CommandLeave(this));
        getCommand("arena").setExecutor(new CommandArena(this));
        getCommand("money").setExecutor(new CommandListener(this));
        
        CitizensAPI.registerEvents(new CitizensListener(this));
        
        // Listeners are registered before any config is loaded, so they can fire during the rest
        // of startup while getters may still return null.
        getServer().getPluginManager().registerEvents(new EntityDamageListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerBlockDestroy(this), this);
        getServer().getPluginManager().registerEvents(new PlayerFoodChange(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathEvent(this), this);
        getServer().getPluginManager().registerEvents(new PlayerInventoryEvent(this), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinEvent(this), this);
        getServer().getPluginManager().registerEvents(new PlayerMoveEven(this), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitEven(this), this);
        
        try {
            // Merges missing default keys into sql.yml on disk before SimpleYAML reads that file,
            // so the sql.* keys from the bundled defaults are present.
            validateYAMLFile("sql");
            sqlConfig = new SimpleYAML(this, "sql.yml");
            // The literal "<localhost>" placeholder means the file was never edited: no Connect is
            // made, sql stays null and only a warning is printed, but startup goes on.
            if(!sqlConfig.getYaml().getString("sql.host").equals("<localhost>")) {
                sql = new Connect(this, sqlConfig.getYaml().getString("sql.host"), 
                sqlConfig.getYaml().getString("sql.port"), 
                sqlConfig.getYaml().getString("sql.user"), 
                sqlConfig.getYaml().getString("sql.pass"),
                sqlConfig.getYaml().getString("sql.data"), 
                sqlConfig.getYaml().getString("sql.pref"));
                sql.createDefaultTables();
            } else {
                System.out.println("\u001b[1;31m[SpeedRun] \u001b[0;31mYou must set your sql.yml!\u001b[0m");
            }
        } catch (Exception ex) {
            // Any failure here, including a YAML parse error or a database error from Connect or
            // createDefaultTables, disables the plugin; the return is needed because disablePlugin
            // does not end this method.
            ex.printStackTrace();
            System.out.println("An error occured during validating YAML files!");
            System.out.println("Plugin could not be started.");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        
        try {
            validateYAMLFile("config");
            // Also loaded into Bukkit's own getConfig, because the language lookup below reads
            // getConfig while every other setting is read through defConfig.
            getConfig().load(new File(this.getDataFolder(), "config.yml"));
            defConfig = new SimpleYAML(instance, "config.yml");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("An error occured during validating YAML files!");
            System.out.println("Plugin could not be started.");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        
        try {
            validateYAMLFile("arenas");
            arenaConfig = new SimpleYAML(instance, "arenas.yml");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("An error occured during validating YAML files!");
            System.out.println("Plugin could not be started.");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Falls back to en_US when main.language is absent.
        languageHelper = new LanguageHelper(this, getConfig().getString("main.language", "en_US"));

        // getPlugin returns null when WorldEdit is not installed, and the cast passes null
        // through, which the next check catches.
        we = (WorldEditPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
        if(we == null) {
            System.out.println("\u001b[1;31m[SpeedRun] \u001b[0;31mDidn't detect WorldEdit! Plugin will be disabled.!\u001b[0m");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }        

        // Disables only when no economy was found and Settings.vault is true, which is the default
        // when the key is missing; with no economy and Settings.vault false, the plugin keeps
        // running.
        if(!setupEconomy() && instance.getDefConfig().getYaml().getBoolean("Settings.vault", true)) {
            System.out.println("\u001b[1;31m[SpeedRun] \u001b[0;31mDidn't detect Vault or Economy Plugin! Plugin will be disabled.!\u001b[0m");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        
        // The default is true, so the channel is registered unless BungeeCord.BungeeCord is
        // explicitly false.
        if(getDefConfig().getYaml().getBoolean("BungeeCord.BungeeCord", true)) {
            getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
            getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new messageListener(this));
        }

        // Needs both arenaConfig and instance to be set already, which is why it runs after the
        // config steps.
        loadArenasFromFile();
        
        try {
            // The same Security.getanotherIP flag picks the address source here and in
            // checkPremium: true uses InetAddress.getLocalHost, false uses the interface scan in
            // getCurrentIp.
            if(getDefConfig().getYaml().getBoolean("Security.getanotherIP", true)) {
                System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mCurrent another IP address : " + InetAddress.getLocalHost().getHostAddress() + "\u001b[0m");
            } else {
                System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mCurrent IP address : " + getCurrentIp().toString().replace("/", "") + "\u001b[0m");
            }
        } catch (UnknownHostException ex) {
            Logger.getLogger(SpeedRun.class.getName()).log(Level.SEVERE, null, ex);
        }     
        // The scanned address is always passed, but checkPremium sends it only when
        // Security.getanotherIP is false.
        checkPremium(getCurrentIp().toString().replace("/", ""));
    }


    /**
     * Walks network interfaces and their addresses in the order the platform lists them and
     * returns the first IPv4 address that is neither loopback nor link-local, for example skipping
     * a loopback interface and returning the first routable IPv4 address found after it. Returns
     * null when no address qualifies or when listing the interfaces throws SocketException.
     */
    public InetAddress getCurrentIp()
    {
        try {
            
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements();)
            {
                NetworkInterface ni = networkInterfaces.nextElement();
                for (Enumeration<InetAddress> nias = ni.getInetAddresses(); nias.hasMoreElements();) {
                    InetAddress ia = nias.nextElement();
                    if ((!ia.isLinkLocalAddress()) && (!ia.isLoopbackAddress()) && ((ia instanceof Inet4Address))) {
                        return ia;
                    }
                }
            }
            return null;
        } catch (SocketException e) {}
        return null;
    }
    
    /**
     * Returns false when Vault is absent or no Economy service is registered; otherwise it stores
     * the provider in the static econ field and reports whether that provider was non-null.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        
        econ = rsp.getProvider();
        
        return econ != null;
    }
    
    /**
     * Makes sure <fileName>.yml exists in the data folder, then copies in every path from the
     * same-named JAR resource that the file lacks, and saves it. Existing values are never
     * overwritten: a file with a: 1 and a JAR resource with a: 2 and b: 3 is saved as a: 1, b: 3.
     * getKeys(true) lists section paths too, so a missing section is copied whole. Exceptions go
     * to the caller.
     */
    public YamlConfiguration validateYAMLFile(String fileName) throws Exception {
        // Open YAML file
        File file = new File(this.getDataFolder(), fileName+".yml");
        if (!file.exists()) {
            // On first run the data folder itself may not exist yet, so mkdirs creates it before
            // the empty file.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }

        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(file);


        // Load default values
        YamlConfiguration fileInJAR = new YamlConfiguration();

        InputStream resource = this.getResource(fileName+".yml");
        if(resource == null) {
            this.getLogger().info("File '"+fileName+"' does not exists in JAR file! Ignored.");
            // With no bundled default, the file on disk is deleted, whether it was just created or
            // already held settings, and null is returned; callers here ignore the return value.
            file.delete();
            return null;
        }
        fileInJAR.load(resource);
        for (String k : fileInJAR.getKeys(true)) {
            if (!yaml.contains(k)) {
                yaml.set(k, fileInJAR.get(k));
            }
        }

        yaml.save(file);
        return yaml;
    } 
    
    
  /**
   * Builds one Game for each top-level key of arenas.yml, taking the key as the arena name, and
   * appends it to areny. Exceptions, such as a bad status value, propagate out of onEnable.
   */
  public void loadArenasFromFile()
  {
    Set<String> arenaNames = getArenaConfig().getYaml().getKeys(false);
    if ((arenaNames == null) || (arenaNames.isEmpty())) {
      return;
    }
    Iterator<String> names = arenaNames.iterator();
    while (names.hasNext())
    {
      String name = names.next();
      Game arena = new Game(instance, name);
      String worldname = getArenaConfig().getYaml().getString(name + ".world");
      // Every Location below is built with this result, which is null when the world is not
      // loaded.
      World world = Bukkit.getWorld(worldname);

      arena.setWalkSpeed((float)getArenaConfig().getYaml().getDouble(name + ".walkspeed"));
      // Enum valueOf throws IllegalArgumentException for an unknown name and NullPointerException
      // when status is missing.
      arena.setStatus(GameStatus.valueOf(getArenaConfig().getYaml().getString(name + ".status")));
      

      if (getArenaConfig().getYaml().contains(name + ".jumpboost")) {
        arena.setJumpBoost(getArenaConfig().getYaml().getInt(name + ".jumpboost"));
      }
      
      // Blocks are read at consecutive indexes from 0 and stop at the first gap, so entries 0, 1
      // and 3 load only 0 and 1.
      int n = 0;
      while (getArenaConfig().getYaml().contains(name + ".blocks." + n))
      {
        // The stored value must deserialize as an ItemStack, otherwise the cast throws
        // ClassCastException.
        ItemStack itemstack = (ItemStack)getArenaConfig().getYaml().get(name + ".blocks." + n);
        arena.addCanWalkOn(itemstack);
        n++;
      }


      // The spawnpoint is optional; inside it, any missing coordinate or angle reads as 0.
      if (getArenaConfig().getYaml().contains(name + ".spawnpoint"))
      {
        double x = getArenaConfig().getYaml().getDouble(name + ".spawnpoint.x");
        double y = getArenaConfig().getYaml().getDouble(name + ".spawnpoint.y");
        double z = getArenaConfig().getYaml().getDouble(name + ".spawnpoint.z");
        float yaw = (float)getArenaConfig().getYaml().getDouble(name + ".spawnpoint.yaw");
        float pitch = (float)getArenaConfig().getYaml().getDouble(name + ".spawnpoint.pitch");
        arena.setSpawnpoint(new Location(world, x, y, z, yaw, pitch));
      }

      // Checkpoints use the same gap rule as blocks, and each entry needs a p1 and a p2 corner;
      // missing fields read as 0.0.
      for (int nr = 0; getArenaConfig().getYaml().contains(name + ".checkpoint." + nr); nr++)
      {
        double x1 = getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p1.x");
        double y1 = getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p1.y");
        double z1 = getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p1.z");
        float yaw1 = (float)getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p1.yaw");
        float pitch1 = (float)getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p1.pitch");

        double x2 = getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p2.x");
        double y2 = getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p2.y");
        double z2 = getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p2.z");
        float yaw2 = (float)getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p2.yaw");
        float pitch2 = (float)getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".p2.pitch");

        Location p1 = new Location(world, x1, y1, z1, yaw1, pitch1);
        Location p2 = new Location(world, x2, y2, z2, yaw2, pitch2);
        arena.addCheckpoint(new Checkpoint(p1, p2));
      }

      // Added only after all of its parts are set, so a failure partway through leaves that arena
      // out of the list.
      areny.add(arena);
    }
  }
    
    /**
     * Sends the server address and plugin name to a remote auth endpoint and accepts if the first
     * response line is "true". Otherwise it sends the configured Security.code to a second
     * endpoint, and if that also fails it prints a refusal and disables the plugin. Each
     * connection allows 1000 ms to connect and 1000 ms to read. Any exception, such as a timeout,
     * lands in the catch, which only prints warnings and leaves the plugin enabled.
     */
    public void checkPremium(String ip) {
        try { 
            // Picks which address is sent, matching the one onEnable printed: getLocalHost when
            // the flag is true, otherwise the ip argument.
            if(getDefConfig().getYaml().getBoolean("Security.getanotherIP", true)) {
                URL haspaid = new URL("http://license.example/api/auth.php?ip=" + InetAddress.getLocalHost().getHostAddress() + "&plugin=" + getName());
                URLConnection conn = haspaid.openConnection();
                conn.setConnectTimeout(1000);
                conn.setReadTimeout(1000);
                conn.setUseCaches(false);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                inputLine = in.readLine();
                if(inputLine.equals("true")) {
                    System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mThanks for buying! Good luck!\u001b[0m");
                    return;
                } else {        
                    // The code value goes in the ip query parameter of the code endpoint, the same
                    // as in the other branch.
                    URL haspaid3 = new URL("http://license.example/api/code.php?ip=" + getDefConfig().getYaml().getString("Security.code") + "&plugin=" + getName());
                    URLConnection conn3 = haspaid3.openConnection();
                    conn3.setConnectTimeout(1000);
                    conn3.setReadTimeout(1000);
                    conn3.setUseCaches(false);
                    BufferedReader in3 = new BufferedReader(new InputStreamReader(conn3.getInputStream()));
                    String inputLine3;
                    inputLine3 = in3.readLine();
                    if(inputLine3.equals("true")) {
                        System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mThanks for buying! Good luck!\u001b[0m");
                        return;
                    }
                    
                    System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mWrite to the author to add your IP!\u001b[0m");
                    System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mYou can't use this plugin!\u001b[0m");
                    Bukkit.getPluginManager().disablePlugin(this);
                    return;
                }
            } else {
                URL haspaid2 = new URL("http://license.example/api/auth.php?ip=" + ip + "&plugin=" + getName());
                URLConnection conn2 = haspaid2.openConnection();
                conn2.setConnectTimeout(1000);
                conn2.setReadTimeout(1000);
                conn2.setUseCaches(false);
                BufferedReader in2 = new BufferedReader(new InputStreamReader(conn2.getInputStream()));
                String inputLine2;
                inputLine2 = in2.readLine();
                if(inputLine2.equals("true")) {
                    System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mThanks for buying! Good luck!\u001b[0m");
                    return;
                } else {
                    URL haspaid3 = new URL("http://license.example/api/code.php?ip=" + getDefConfig().getYaml().getString("Security.code") + "&plugin=" + getName());
                    URLConnection conn3 = haspaid3.openConnection();
                    conn3.setConnectTimeout(1000);
                    conn3.setReadTimeout(1000);
                    conn3.setUseCaches(false);
                    BufferedReader in3 = new BufferedReader(new InputStreamReader(conn3.getInputStream()));
                    String inputLine3;
                    inputLine3 = in3.readLine();
                    if(inputLine3.equals("true")) {
                        System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mThanks for buying! Good luck!\u001b[0m");
                        return;
                    }

                    System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mWrite to the author to add your IP!\u001b[0m");
                    System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mYou can't use this plugin!\u001b[0m");
                    Bukkit.getPluginManager().disablePlugin(this);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Prints the warning five times and returns without disabling the plugin.
            for(int i=0; i<5; i++) {
                System.out.println("\u001b[1;33m[SECURITY] \u001b[0;33mLicense server have problem with connection!\u001b[0m");
            }
            return;
        }
    }
    
    /**
     * @return Main arena
     */
    public Game getArena() {
        return arena;
    }
    
    /**
     * These getters return the static configs assigned in onEnable, and return null if enabling
     * stopped before that assignment.
     */
    public SimpleYAML getDefConfig() {
        return defConfig;
    }

    public SimpleYAML getSqlConfig() {
        return sqlConfig;
    }

    public SimpleYAML getArenaConfig() {
        return arenaConfig;
    }    
    
    /**
     * Created only after all three configs load, so this is null if enabling was aborted earlier.
     */
    public LanguageHelper getLanguage() {
        return languageHelper;
    }
    
    /**
     * Returns the live queue, not a copy, so callers change the plugin's own collection.
     */
    public ConcurrentLinkedQueue<Game> getArenas() {
		return arenas;
	}
}
