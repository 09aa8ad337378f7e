/*
 * Starts the SpeedRun plug-in on the test server and checks what a start leaves behind: the files
 * it writes under plugins/SpeedRun, its log lines, the t_users and t_times tables and its
 * commands. It also checks that saved arenas are read back on a second start, that a broken
 * arenas.yml disables the plug-in, and that an unset sql.yml is reported.
 */
package net.lannelia.speedrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import net.lannelia.ServerTestBase;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTestBase {

    @Test
    void startMakesFilesTablesAndCommands() throws Exception {
        start("");
        for (String f : new String[] {"sql.yml", "config.yml", "arenas.yml", "languages/en_US.yml"}) {
            assertTrue(new File(folder, "plugins/SpeedRun/" + f).isFile(), f);
        }
        assertTrue(out.toString().contains("Conntected to database!"));
        // The start is expected to log a failed license check and still go on, as the commands
        // below show.
        assertTrue(out.toString().contains("License server have problem with connection!"));
        Connection c = db();
        assertTrue(c.getMetaData().getTables(null, null, "t_users", null).next());
        assertTrue(c.getMetaData().getTables(null, null, "t_times", null).next());
        c.close();
        CraftPlayer p = admin("alice");
        // The bare arena command answers with its help text, counted here as 22 lines, so any
        // change to that text changes this number.
        assertEquals(22, type(p, "arena").split("\n").length);
        // A player new to the database starts with 0 coins at level 1.
        assertTrue(type(p, "money").contains("Coins: 0 Level: 1"));
    }

    @Test
    void savedArenasComeBackAfterTheNextStart() throws Exception {
        start("");
        CraftPlayer p = admin("alice");
        type(p, "arena create a1");
        // Spawn is taken from where the player stands, and info shows it by block, so 10.5 appears
        // as 10.
        server.move(p, 10.5, 65, 10.5);
        type(p, "arena setspawn a1");
        // Each addpoint stores the current WorldEdit selection as a checkpoint, shown later as its
        // two corners.
        server.select(p, 20, 64, 10, 21, 64, 11);
        type(p, "arena addpoint a1");
        server.select(p, 30, 64, 10, 31, 64, 11);
        type(p, "arena addpoint a1");
        // addblock is expected to record this step with data 3, which info later shows as STEP(3).
        p.getInventory().setItem(0, new ItemStack(Material.STEP, 1, (short) 3));
        type(p, "arena addblock a1");
        type(p, "arena setspeed a1 5");
        type(p, "arena setjump a1 2");
        type(p, "arena toggle a1");
        type(p, "arena save");

        // The second start must read back what arena save wrote, and alice is fetched again for
        // it.
        startAsIs();
        p = admin("alice");
        assertEquals("Status: WAITING\nPlayers: 0\nSpawn: x:10 y:65 z:10\nWalk speed: 5.0\nJump boost: 2\n"
                + "Checkpoints:\n-x:20 y:64 z:10 | x:21 y:64 z:11\n-x:30 y:64 z:10 | x:31 y:64 z:11\nBlocks:\n-STEP(3)\n",
                type(p, "arena info a1"));
    }

    @Test
    void aBrokenFileStopsThePlugin() throws Exception {
        // An unclosed YAML list, so arenas.yml cannot be parsed when the plug-in starts.
        write("arenas.yml", "a1: [");
        SpeedRun plugin = start("");
        assertTrue(out.toString().contains("Plugin could not be started."));
        assertFalse(server.getPluginManager().isPluginEnabled(plugin));
        // With the plug-in disabled, join is no longer a known command, so the server answers as
        // for any unknown command.
        assertEquals("Unknown command. Type \"/help\" for help.\n", type(connect("alice"), "join"));
    }

    @Test
    void sqlNotSetIsSaid() throws SQLException {
        startAsIs();
        assertTrue(out.toString().contains("You must set your sql.yml!"));
    }
}
