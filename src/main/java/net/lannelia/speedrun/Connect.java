/*
 * Holds one MySQL JDBC connection, opened at once by the constructor. standardQuery and sqlQuery
 * first call checkConnection, which reconnects when the link is missing, closed or invalid. Errors
 * are logged and printed rather than thrown, so callers see null, false or simply no effect.
 * createDefaultTables uses tableExists and standardQuery to create the prefixed users and times
 * tables when they are absent.
 */
package net.lannelia.speedrun;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.plugin.java.JavaPlugin;

public class Connect {

    String host;
    String port;
    String user;
    String pass;
    String data;
    /**
     * This prefix is put before every table name, so pref "sr_" gives tables sr_users and
     * sr_times.
     */
    String pref;

    private Connection conn = null;

    private JavaPlugin instance;

    public Connect(JavaPlugin plugin,String host, String port, String user, String pass, String data, String pref) {
        this.instance = plugin;
        this.host = host;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.data = data;
        this.pref = pref;

        this.connect();
    }

    public void connect() {

        try {
            // Loading the driver class by name registers it with DriverManager before the
            // connection URL is used.
            Class.forName("com.mysql.jdbc.Driver");

            // The connection is cleared first, so a failed attempt leaves it null instead of
            // holding the old one.
            conn = null;

            conn = DriverManager.getConnection("jdbc:mysql://" + this.host + ":" + this.port + "/" + this.data,this.user,this.pass);
            // isValid waits up to five seconds. The success line uses ANSI escapes to print in
            // green.
            if(conn.isValid(5)) {
                System.out.println("\033[0;32m[SpeedRun] \033[0;32mConntected to database!\033[0m");
            }
        } catch (ClassNotFoundException e) {
            instance.getLogger().warning("");
            e.printStackTrace();
        } catch (SQLException ex) {
            instance.getLogger().warning("");
            ex.printStackTrace();
        }
    }

    public Connection getConnection() {
        return conn;
    }

    public void checkConnection() {
        try {
            // The null check runs first so the calls after it cannot fail on a missing connection.
            // isValid waits up to two seconds.
            if (conn == null || conn.isClosed() || !conn.isValid(2)) {
                instance.getLogger().info("");
                connect();
            }
        } catch (Exception e) { }
    }

    public void standardQuery(String query) {
        checkConnection();

        // Try-with-resources closes the statement once the update has run.
        try (Statement statement = conn.createStatement()) {
            statement.executeUpdate(query);
        }
        catch (SQLException ex) {
            instance.getLogger().warning("");
            ex.printStackTrace();
        }
    }

    public ResultSet sqlQuery(String query) {
        checkConnection();

        try {
            // The caller owns the returned ResultSet. It gets null when the query fails.
            return conn.createStatement().executeQuery(query);
        }
        catch (SQLException ex) {
            instance.getLogger().warning("");
            ex.printStackTrace();
        }

        return null;
    }

    public boolean tableExists(String table){
        if (conn != null) {
            try {
                // The table name is used as a metadata pattern, and next() is true when at least
                // one table matches. No reconnect check is made here.
                return conn.getMetaData().getTables(null, null, table, null).next();
            } catch (SQLException ex) {
                instance.getLogger().warning("");
                ex.printStackTrace();
            }
        }
        return false;
    }

    public String getTablePrefix(){
        return pref;
    }

    public void createDefaultTables() {
        // Each user row holds a name, coins, exp and a haspaid flag that defaults to 0.
        if (conn != null && !tableExists(this.pref + "users")) {
            instance.getLogger().info("");
            String q = "CREATE TABLE " + this.pref + "users (" +
                    "id INT unsigned NOT NULL auto_increment, " +
                    "playername VARCHAR(32) DEFAULT NULL," +
                    "coins INT, " +
                    "exp INT, " +
                    "haspaid TINYINT(1) NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (id)" +
                    ") ENGINE=MyISAM;";
            this.standardQuery(q);
            instance.getLogger().info("Created table: Users");
        }

        // Run times are stored as text in VARCHAR(32), not as numbers.
        if (conn != null && !tableExists(this.pref + "times")) {
            instance.getLogger().info("");
            String q = "CREATE TABLE " + this.pref + "times (" +
                    "id INT unsigned NOT NULL auto_increment, " +
                    "playername VARCHAR(32) DEFAULT NULL, " +
                    "arenaid VARCHAR(64) DEFAULT NULL, " +
                    "time VARCHAR(32) DEFAULT NULL, " +
                    "PRIMARY KEY (id)" +
                    ") ENGINE=MyISAM;";
            this.standardQuery(q);
            instance.getLogger().info("Created table: Times");
        }
    }

    /**
     * Errors on close are ignored. The field keeps the closed connection, and checkConnection
     * later reopens it because isClosed is true.
     */
    public void disconnect() {
        if (conn != null) {
            try {
                this.conn.close();
            }
            catch (SQLException ex) { }
        }
    }
}
