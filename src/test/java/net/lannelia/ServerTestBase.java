package net.lannelia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import net.lannelia.speedrun.SpeedRun;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server with SpeedRun loaded from its built classes by plugin.yml, its sql.yml pointed at the
 * test database (tables prefixed "t_", dropped before each test).
 */
public abstract class ServerTestBase {

    /**
     * Points the plug-in at the local MySQL database "test"; the "t_" prefix must match the tables
     * that dropTables removes.
     */
    protected static final String SQL = "sql:\n  host: 127.0.0.1\n  port: 3306\n  user: root\n  pass: ''\n  data: test\n  pref: t_\n";

    @TempDir
    protected File folder;
    protected Server server;
    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @BeforeEach
    void dropTables() throws SQLException {
        Connection c = db();
        Statement s = c.createStatement();
        // Both tables are dropped so that each test starts with no users and no stored times.
        s.execute("DROP TABLE IF EXISTS t_users, t_times");
        c.close();
        // Output is captured only after the database work, and restoreOut puts the real stream
        // back after each test.
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreOut() {
        System.setOut(stdout);
    }

    protected static Connection db() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
    }

    /** Writes a file of the plug-in's data folder, as an admin does before a start. */
    protected void write(String name, String text) throws IOException {
        File f = new File(folder, "plugins/SpeedRun/" + name);
        f.getParentFile().mkdirs();
        FileOutputStream o = new FileOutputStream(f);
        o.write(text.getBytes(StandardCharsets.UTF_8));
        o.close();
    }

    /** Starts the server with sql.yml set and the given lines of config.yml (the rest from the defaults). */
    protected SpeedRun start(String config) throws IOException {
        write("sql.yml", SQL);
        write("config.yml", config);
        return startAsIs();
    }

    protected SpeedRun startAsIs() {
        if (server != null) {
            // A second start in the same test, as RaceTest.joinIsRefused does, first disables the
            // running SpeedRun instance.
            server.getPluginManager().disablePlugin(SpeedRun.instance);
        }
        server = new Server(folder, false);
        return (SpeedRun) server.loadPlugin(new File("target/classes"));
    }

    protected CraftPlayer connect(String name) {
        return (CraftPlayer) server.connect(name, 47);
    }

    protected CraftPlayer admin(String name) {
        CraftPlayer p = connect(name);
        p.setOp(true);
        return p;
    }

    /** What the player was sent since the last call, colours stripped, one line each. */
    protected static String said(CraftPlayer p) {
        List<String> sent = p.getSent();
        StringBuilder b = new StringBuilder();
        for (String s : sent) {
            b.append(ChatColor.stripColor(s)).append('\n');
        }
        // Clearing the list makes the next call return only lines sent after this one.
        sent.clear();
        return b.toString();
    }

    protected String type(CraftPlayer p, String line) {
        // Earlier output is thrown away, so the result holds only this command's reply.
        said(p);
        server.dispatchCommand(p, line);
        return said(p);
    }
}
