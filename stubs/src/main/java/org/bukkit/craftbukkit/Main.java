// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The console start: Main FOLDER [PLUGIN.jar...] copies the jars into FOLDER/plugins, loads the plug-ins there and
 * reads console lines from standard input until it ends.
 */
public final class Main {

    private Main() {
    }

    /**
     * Takes the folder and the plug-in jars as bare positional arguments, whereas CraftBukkit's
     * Main parses option flags such as the port and the world folder.
     */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "run");
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        for (int i = 1; i < args.length; i++) {
            File jar = new File(args[i]);
            Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Server server = new Server(folder, true);
        server.loadPlugins();
        server.log("Done: type the console lines of the README.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null;) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                server.log("Cannot run '" + line + "': " + e);
            }
        }
    }

    private static void run(Server server, String line) throws InterruptedException {
        String[] a = line.split("\\s+");
        Player p = a.length > 1 ? server.getPlayer(a[1]) : null;
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        } else if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
        } else if (a.length > 1 && a[1].startsWith("/") && server.getPlayer(a[0]) != null) {
            server.dispatchCommand(server.getPlayer(a[0]), line.substring(line.indexOf('/') + 1));
        } else if (a[0].equals("connect")) {
            server.connect(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 47);
        } else if (a[0].equals("wait")) {
            for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                server.tick(1);
                Thread.sleep(50);
            }
        } else if (a[0].equals("block")) {
            String[] m = a[4].split(":");
            server.setBlock(i(a[1]), i(a[2]), i(a[3]), Material.valueOf(m[0].toUpperCase()), m.length > 1 ? i(m[1]) : 0);
        } else if (a[0].equals("look")) {
            look(server, a, (CraftPlayer) p);
        } else if (p == null) {
            server.log("Unknown line or player: " + line);
        } else if (a[0].equals("quit")) {
            server.quit(p);
        } else if (a[0].equals("op")) {
            ((CraftPlayer) p).setOp(true);
        } else if (a[0].equals("perm")) {
            ((CraftPlayer) p).addPermission(a[2]);
        } else if (a[0].equals("move")) {
            server.move(p, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
        } else if (a[0].equals("give")) {
            String[] m = a[3].split(":");
            p.getInventory().setItem(i(a[2]), new ItemStack(Material.valueOf(m[0].toUpperCase()), 1,
                    (short) (m.length > 1 ? i(m[1]) : 0)));
        } else if (a[0].equals("hold")) {
            p.getInventory().setHeldItemSlot(i(a[2]));
        } else if (a[0].equals("select")) {
            server.select(p, i(a[2]), i(a[3]), i(a[4]), i(a[5]), i(a[6]), i(a[7]));
        } else if (a[0].equals("npc")) {
            server.clickNpc(p, a[2]);
        } else if (a[0].equals("use")) {
            server.use(p);
        } else if (a[0].equals("drop")) {
            server.drop(p);
        } else if (a[0].equals("click")) {
            server.click(p, i(a[2]));
        } else if (a[0].equals("damage")) {
            server.damage(p);
        } else if (a[0].equals("hunger")) {
            server.hunger(p);
        } else if (a[0].equals("die")) {
            server.die(p);
        } else if (a[0].equals("break")) {
            server.breakBlock(p, i(a[2]), i(a[3]), i(a[4]));
        } else {
            server.log("Unknown line: " + line);
        }
    }

    /** Prints what the player's client shows, or the block at x y z. */
    private static void look(Server server, String[] a, CraftPlayer p) {
        if (p == null) {
            server.log("block " + a[1] + " " + a[2] + " " + a[3] + ": "
                    + server.getWorld("world").getBlockData(i(a[1]), i(a[2]), i(a[3])));
            return;
        }
        Location l = p.getLocation();
        server.log(p.getName() + " at " + l.getX() + " " + l.getY() + " " + l.getZ() + ", walk speed "
                + p.getWalkSpeed() + ", effects " + p.getActivePotionEffects() + ", health " + p.getHealth()
                + ", food " + p.getFoodLevel() + ", held slot " + p.getInventory().getHeldItemSlot());
        for (int slot = 0; slot < 36; slot++) {
            if (p.getInventory().getItem(slot) != null) {
                server.log("  slot " + slot + ": " + p.getInventory().getItem(slot));
            }
        }
        List<String> hidden = new ArrayList<String>();
        for (Player o : server.getOnlinePlayers()) {
            if (o != p && !p.canSee(o)) {
                hidden.add(o.getName());
            }
        }
        server.log("  cannot see " + hidden + ", scoreboard " + p.getScoreboard());
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }
}
