package net.lannelia.utils;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.lannelia.game.Game;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Užitečné metody
 */
public class Utils {

    private static SpeedRun plugin;

    /**
     * The static plugin field is set only here, so an instance must be constructed before
     * removeArena is called.
     */
    public Utils(SpeedRun plugin) {
        this.plugin = plugin;
    }

    /**
     * Získá finance uživatele
     *
     * @param p Hráč
     * @return int - finance daného uživatele
     */
    public static int getUserMoney(Player p) {
        try (PreparedStatement pstmt = SpeedRun.sql.getConnection().prepareStatement("SELECT coins FROM "
                    + SpeedRun.sql.getTablePrefix() + "users" + " WHERE playername=?;")) {
            pstmt.setString(1, p.getName());
            final ResultSet result = pstmt.executeQuery();
            // A missing row and an SQL error both give 0, so callers cannot tell them apart.
            if (!result.next()) {
                return 0;
            } else {
                return result.getInt("coins");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Získá experience uživatele
     *
     * @param p Hráč
     * @return int - experience daného uživatele
     */
    public static int getUserExp(Player p) {
        try (PreparedStatement pstmt = SpeedRun.sql.getConnection().prepareStatement("SELECT exp FROM "
                    + SpeedRun.sql.getTablePrefix() + "users" + " WHERE playername=?;")) {
            pstmt.setString(1, p.getName());
            final ResultSet result = pstmt.executeQuery();
            if (!result.next()) {
                return 0;
            } else {
                return result.getInt("exp");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Přidá do db na účet uživatele peníze
     *
     * @param p Hráč
     * @param value Částka, kterou chceme přidat
     */
    public static void addUserMoney(Player p, int value) {
        // Zero and negative values are ignored, so this never takes coins away; a player without a
        // row is left unchanged.
        if (value > 0) {
            try {
                String q = "UPDATE " + SpeedRun.sql.getTablePrefix() + "users" + " SET coins=coins+? WHERE playername=?;";
                PreparedStatement pstmt = SpeedRun.sql.getConnection().prepareStatement(q);
                pstmt.setInt(1, value);
                pstmt.setString(2, p.getName());
                pstmt.execute();
                pstmt.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Připojí hráče na server skrze kanál BungeeCord
     *
     * @param p Hráč
     * @param name Název cílového serverů, na který je hráč přesouván
     */
    public static void connectToServer(Player p, String name) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        // The proxy reads the "Connect" subchannel first, then the target server name, so the
        // order of these writes matters.
        out.writeUTF("Connect");
        out.writeUTF(name);

        p.sendPluginMessage(SpeedRun.instance, "BungeeCord", out.toByteArray());
    }

    /**
     * Vrací objekt pokoje podle jména pokoje
     *
     * @param name Jméno pokoje
     * @return objekt pokoje, pokud se ho podaří nalézt, null pokud neexistuje
     */
    public static Game getArenaByName(String name) {
        for (int i = 0; i < SpeedRun.areny.size(); i++) {
            // The match ignores case, and the first matching arena in list order wins.
            if (SpeedRun.areny.get(i).getName().equalsIgnoreCase(name)) {
                return SpeedRun.areny.get(i);
            }
        }
        return null;
    }

    /**
     * Vrací objekt pokoje podle objektu hráče
     *
     * @param p Objekt hráče
     * @return objekt pokoje, pokud se ho podaří nalézt, null pokud neexistuje
     */
    public static Game getArenaByPlayer(Player p) {
        for (Game a : SpeedRun.areny) {
            if (a.getPlayerObject(p) != null) {
                return a;
            }
        }
        return null;
    }

    public static void removeArena(Game a) {
        a.initEnding();
        // The key is only changed in the loaded configuration; nothing here saves it to disk.
        plugin.getArenaConfig().getYaml().set(a.getName(), "");
        SpeedRun.areny.remove(a);
    }

    public static int getExpForLevel(int level) {
        if (level < 10) {
            // The inner round yields a long, and the outer call takes the float overload to get an
            // int. For example, level 5 gives (15)^2 = 225 and level 10 gives 450 - 205 + 500 =
            // 745.
            return Math.round(Math.round(Math.pow((3 * level), 2)));
        }
        if (level >= 10 && level < 20) {
            return Math.round(Math.round((4.5 * Math.pow(level, 2) - 20.5 * level) + 500));
        }
        if (level >= 20 && level < 40) {
            return Math.round(Math.round(7.5 * Math.pow(level, 2) - 100.5 * level));
        }
        return Math.round(Math.round((10.5 * Math.pow(level, 2) - 2.5 * level) - 9000));
    }

    public static int getLevelFromExp(int exp) {
        int lvl = 1;
        // This returns the first level whose threshold is above exp. For example, exp 100 passes
        // 9, 36 and 81 and stops at level 4 (144). Zero or negative exp gives 1.
        while ((exp - getExpForLevel(lvl)) >= 0) {
            lvl++;
        }
        return lvl;
    }

    public static int getExpForNextLevel(int exp) {
        int lvl = Utils.getLevelFromExp(exp);
        // The loop guarantees that the threshold is above exp, so this is the remaining amount,
        // e.g. 144 - 100 = 44.
        return Math.abs(exp - Utils.getExpForLevel(lvl));
    }

    /**
     * Pustí daný zvuk všem hráčům na serveru.
     *
     * @param sound Zvuk, který chce přehrát
     */
    public static void broadcastSound(Sound sound) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), sound, 1, 1);
        }
    }

    public static void setDurability(Inventory inv, Material mat, int dur) {
        for (ItemStack item : inv) {
            if (item != null && item.getType().equals(mat)) {
                // The cast to short truncates values outside the short range.
                item.setDurability((short) dur);
            }
        }
    }
}
