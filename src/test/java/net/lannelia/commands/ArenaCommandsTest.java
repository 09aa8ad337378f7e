/*
 * Drives each /arena subcommand as the op alice on a freshly started server, then checks three
 * things: the chat reply, the arena as "arena info" prints it, and what a save or a config edit
 * leaves in the plug-in's data folder. Every test starts with the default config and no arenas.
 * Within a test, later commands read the state that earlier ones built, such as a created arena, a
 * set spawn or a toggled status. Replies are compared with colours stripped, except where a test
 * reads the raw sent lines to check a colour.
 */
package net.lannelia.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import net.lannelia.ServerTestBase;
import net.lannelia.game.Game;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArenaCommandsTest extends ServerTestBase {

    /**
     * What "arena info" prints after the status and player lines for an untouched arena. Walk
     * speed 3.0 and jump boost 0 are a new arena's defaults, and with no spawn set no Spawn line
     * appears at all.
     */
    private static final String FRESH = "Walk speed: 3.0\nJump boost: 0\nCheckpoints:\nBlocks:\n";
    private SpeedRun plugin;
    private CraftPlayer p;

    @BeforeEach
    void startWithAnAdmin() throws IOException {
        // An empty config.yml leaves each setting at its default, which later checks rely on: VIP
        // exp multiplier 2.0 and particle type happyvillager.
        plugin = start("");
        // Alice is made an op, which gets her past the speedrun.arena check that bob fails below.
        p = admin("alice");
    }

    /** A file of the plug-in's data folder as it is on disk. */
    private YamlConfiguration file(String name) {
        // Loads the file from disk, not from the plug-in's loaded config, so a passing check
        // proves the command wrote the file out.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/SpeedRun/" + name));
    }

    @Test
    void helpNeedsTheArenaPermissionAndSpeedrunIsItsAlias() {
        CraftPlayer bob = connect("bob");
        // Without speedrun.arena even the bare command is refused. Once the permission is granted,
        // "speedrun" prints the same help, 22 lines counting the header.
        assertEquals("You do not have permission.\n", type(bob, "arena"));
        bob.addPermission("speedrun.arena");
        String help = type(bob, "speedrun");
        assertEquals(22, help.split("\n").length);
        assertTrue(help.startsWith("---- SpeedRun arena help ----\n/arena list - list arenas\n"), help);
    }

    @Test
    void createAddsAnArena() {
        assertEquals("Arenas:\nNo arenas yet.\n", type(p, "arena list"));
        assertEquals("[SpeedRun] Arena a1 created.\n", type(p, "arena create a1"));
        assertEquals("Arenas:\na1\n", type(p, "arena list"));
        type(p, "arena setspawn a1");
        type(p, "arena toggle a1");
        // Join puts alice into a1, the only WAITING arena, so a2, created afterwards, stays
        // DISABLED with no players.
        type(p, "join");
        type(p, "arena create a2");
        assertTrue(type(p, "arena info a1").startsWith("Status: WAITING\nPlayers: 1\n"));
        assertTrue(type(p, "arena info a2").startsWith("Status: DISABLED\nPlayers: 0\n"));
    }

    @Test
    void deleteRemovesTheArenaAlsoFromArenasYml() {
        type(p, "arena create a1");
        type(p, "arena create a2");
        type(p, "arena setspawn a1");
        type(p, "arena setspawn a2");
        type(p, "arena save");
        // The first save wrote a1 to the file. The check after the delete only follows a second
        // save, so it shows that saving after a delete no longer writes a1.
        assertTrue(file("arenas.yml").contains("a1"));
        assertEquals("[SpeedRun] Arena a1 deleted.\n", type(p, "arena delete a1"));
        assertEquals("Arenas:\na2\n", type(p, "arena list"));
        type(p, "arena save");
        assertFalse(file("arenas.yml").contains("a1"));
    }

    @Test
    void listColoursArenasByStatus() {
        type(p, "arena create a1");
        type(p, "arena setspawn a1");
        // dispatchCommand is called directly, not through type, so the colour codes stay in the
        // sent lines. Index 1 is the first arena after the "Arenas:" header: gray while DISABLED,
        // yellow once toggled to WAITING. The type call in between clears the list, so index 1
        // again points at the arena line.
        server.dispatchCommand(p, "arena list");
        assertEquals(ChatColor.GRAY + "a1", p.getSent().get(1));
        type(p, "arena toggle a1");
        server.dispatchCommand(p, "arena list");
        assertEquals(ChatColor.YELLOW + "a1", p.getSent().get(1));
    }

    @Test
    void infoShowsAFreshArena() {
        type(p, "arena create a1");
        assertEquals("Status: DISABLED\nPlayers: 0\n" + FRESH, type(p, "arena info a1"));
    }

    @Test
    void saveWritesArenasYml() {
        type(p, "arena create a1");
        type(p, "arena setspawn a1");
        type(p, "arena setjump a1 2");
        assertEquals("[SpeedRun] Arenas saved.\n", type(p, "arena save"));
        YamlConfiguration arenas = file("arenas.yml");
        assertEquals("DISABLED", arenas.getString("a1.status"));
        // The jump boost is saved under jumpboost. The spawn y of 64 is where alice stands on
        // connecting, since she never moved.
        assertEquals(2, arenas.getInt("a1.jumpboost"));
        assertEquals(64, arenas.getInt("a1.spawnpoint.y"));
    }

    @Test
    void setspawnIsWhereTheAdminStands() {
        type(p, "arena create a1");
        server.move(p, 10.5, 65, -20.5);
        assertEquals("[SpeedRun] Spawn of a1 set.\n", type(p, "arena setspawn a1"));
        // Info prints block coordinates: x 10.5 becomes 10 and z -20.5 becomes -21, so the value
        // is floored, not rounded toward zero.
        assertTrue(type(p, "arena info a1").contains("\nSpawn: x:10 y:65 z:-21\n"));
    }

    @Test
    void spawnTeleportsTheAdmin() {
        type(p, "arena create a1");
        server.move(p, 10.5, 65, -20.5);
        type(p, "arena setspawn a1");
        server.move(p, 0, 64, 0);
        assertEquals("[SpeedRun] Teleported to the spawn of a1.\n", type(p, "arena spawn a1"));
        // The teleport uses the exact stored position, not the block coordinates that info shows.
        assertEquals(10.5, p.getLocation().getX());
        assertEquals(65, p.getLocation().getY());
        assertEquals(-20.5, p.getLocation().getZ());
    }

    @Test
    void addpointTakesTheSelection() {
        type(p, "arena create a1");
        server.select(p, 21, 66, 11, 20, 64, 10);
        assertEquals("[SpeedRun] Checkpoint added to a1.\n", type(p, "arena addpoint a1"));
        // The corners are passed higher first, yet info lists x:20 y:64 z:10 before x:21 y:66
        // z:11.
        assertTrue(type(p, "arena info a1").endsWith("Checkpoints:\n-x:20 y:64 z:10 | x:21 y:66 z:11\nBlocks:\n"));
    }

    @Test
    void clearpointsEmptiesTheCheckpoints() {
        type(p, "arena create a1");
        type(p, "arena setspawn a1");
        server.select(p, 20, 64, 10, 21, 64, 11);
        type(p, "arena addpoint a1");
        type(p, "arena save");
        assertEquals("[SpeedRun] Checkpoints cleared.\n", type(p, "arena clearpoints a1"));
        assertTrue(type(p, "arena info a1").endsWith("Checkpoints:\nBlocks:\n"));
        type(p, "arena save");
        // After clearing and saving, no checkpoint key remains under a1 in the file.
        assertFalse(file("arenas.yml").contains("a1.checkpoint"));
    }

    @Test
    void addblockTakesTheHeldBlock() {
        type(p, "arena create a1");
        p.getInventory().setItem(0, new ItemStack(Material.STEP, 1, (short) 3));
        assertEquals("[SpeedRun] Block added: OK\n", type(p, "arena addblock a1"));
        // Blocks are listed as the material name with the data value in brackets, here the held
        // slab of data 3.
        assertTrue(type(p, "arena info a1").endsWith("Blocks:\n-STEP(3)\n"));
    }

    @Test
    void setblocksTakesTheBlocksOfTheInventory() {
        type(p, "arena create a1");
        p.getInventory().setItem(0, new ItemStack(Material.STEP, 1, (short) 3));
        type(p, "arena addblock a1");
        p.getInventory().setItem(0, new ItemStack(Material.STONE));
        p.getInventory().setItem(3, new ItemStack(Material.WOOL, 5, (short) 14));
        p.getInventory().setItem(4, new ItemStack(Material.COMPASS));
        assertEquals("[SpeedRun] Blocks set from your inventory.\n", type(p, "arena setblocks a1"));
        // setblocks replaces the whole list. The STEP(3) added before is gone, the compass in slot
        // 4 is skipped, and the stack of 5 wool gives a single entry with its data 14.
        assertTrue(type(p, "arena info a1").endsWith("Blocks:\n-STONE(0)\n-WOOL(14)\n"));
    }

    @Test
    void setspeedTakesTenths() {
        type(p, "arena create a1");
        // The reply echoes the number typed and info shows it as 5.0. RaceTest shows the default
        // 3.0 becoming a walk speed of 0.3.
        assertEquals("[SpeedRun] Walk speed set to 5.\n", type(p, "arena setspeed a1 5"));
        assertTrue(type(p, "arena info a1").contains("\nWalk speed: 5.0\n"));
    }

    @Test
    void setjumpSetsTheJumpBoost() {
        type(p, "arena create a1");
        assertEquals("[SpeedRun] Jump boost set to 2.\n", type(p, "arena setjump a1 2"));
        assertTrue(type(p, "arena info a1").contains("\nJump boost: 2\n"));
    }

    @Test
    void toggleSwitchesDisabledAndWaiting() {
        type(p, "arena create a1");
        type(p, "arena setspawn a1");
        // Toggle needs a spawn. It switches DISABLED to WAITING and back, naming both states.
        assertEquals("[SpeedRun] Status changed: DISABLED to WAITING.\n", type(p, "arena toggle a1"));
        assertTrue(type(p, "arena info a1").startsWith("Status: WAITING\n"));
        assertEquals("[SpeedRun] Status changed: WAITING to DISABLED.\n", type(p, "arena toggle a1"));
        assertTrue(type(p, "arena info a1").startsWith("Status: DISABLED\n"));
    }

    @Test
    void setlobbySavesWhereTheAdminStands() {
        server.move(p, 5.5, 70, -3.5);
        // setlobby writes the world and the exact position under GameSpawn in config.yml. A player
        // who connects afterwards is placed there, as bob's z of -3.5 shows.
        assertEquals("[SpeedRun] Lobby set here.\n", type(p, "arena setlobby"));
        YamlConfiguration config = file("config.yml");
        assertEquals("world", config.getString("GameSpawn.world"));
        assertEquals(5.5, config.getDouble("GameSpawn.spawnpoint.x"));
        assertEquals(70, config.getDouble("GameSpawn.spawnpoint.y"));
        assertEquals(-3.5, config.getDouble("GameSpawn.spawnpoint.z"));
        assertEquals(-3.5, connect("bob").getLocation().getZ());
    }

    @Test
    void multiplierShowsAndSetsTheMultipliers() {
        // With the defaults, only the VIP exp multiplier differs from 1.0.
        assertEquals("[SpeedRun] VIP coin multiplier: 1.0\n[SpeedRun] VIP exp multiplier: 2.0\n"
                + "[SpeedRun] Player coin multiplier: 1.0\n[SpeedRun] Player exp multiplier: 1.0\n",
                type(p, "arena multiplier"));
        // With one number, the coin multiplier takes it and the exp multiplier is derived (3 gives
        // 4.5). With two numbers, as for guest, each value is set as given. Guest values appear as
        // the Player lines and are written to config.yml under Multiplier.
        assertEquals("[SpeedRun] Coin multiplier: 3.0 Exp multiplier: 4.5\n", type(p, "arena multiplier vip 3"));
        assertEquals("[SpeedRun] Coin multiplier: 2.0 Exp multiplier: 5.0\n", type(p, "arena multiplier guest 2 5"));
        assertEquals("[SpeedRun] VIP coin multiplier: 3.0\n[SpeedRun] VIP exp multiplier: 4.5\n"
                + "[SpeedRun] Player coin multiplier: 2.0\n[SpeedRun] Player exp multiplier: 5.0\n",
                type(p, "arena multiplier"));
        YamlConfiguration config = file("config.yml");
        assertEquals(4.5, config.getDouble("Multiplier.vipExpMultiplier"));
        assertEquals(2.0, config.getDouble("Multiplier.playerMoneyMultiplier"));
    }

    @Test
    void setparticlesSetsTheCheckpointParticles() {
        assertEquals("[SpeedRun] Particles set.\n", type(p, "arena setparticles flame"));
        // The particle type is changed both in the loaded config and in the file on disk.
        assertEquals("flame", plugin.getDefConfig().getYaml().getString("Particles.CheckPoint.type"));
        assertEquals("flame", file("config.yml").getString("Particles.CheckPoint.type"));
    }

    @Test
    void adminmodeLeavesTheArenaAndListsTheAdmin() {
        type(p, "arena create a1");
        type(p, "arena setspawn a1");
        type(p, "arena toggle a1");
        type(p, "join");
        assertTrue(type(p, "arena info a1").contains("\nPlayers: 1\n-alice\n"));
        // endsWith is used because leaving the arena sends other lines first. Afterwards info
        // shows 0 players and no names.
        assertTrue(type(p, "arena adminmode").endsWith("[SpeedRun] Admin mode on.\n"));
        assertTrue(Game.adminMode.contains(p));
        assertTrue(type(p, "arena info a1").contains("\nPlayers: 0\nSpawn"));
    }

    @Test
    void permissionCommandAndNameErrors() {
        CraftPlayer bob = connect("bob");
        // None of the failing commands change anything. The list stays empty until the real
        // create, and the duplicate create still leaves only one a1. A create without a name
        // answers with that subcommand's usage line.
        assertEquals("You do not have permission.\n", type(bob, "arena create a1"));
        assertEquals("[SpeedRun] Unknown command. Use /arena for help.\n", type(p, "arena fly"));
        assertEquals("[SpeedRun] /arena create <name> - create an arena\n", type(p, "arena create"));
        assertEquals("Arenas:\nNo arenas yet.\n", type(p, "arena list"));
        type(p, "arena create a1");
        assertEquals("[SpeedRun] Arena a1 already exists.\n", type(p, "arena create a1"));
        assertEquals("[SpeedRun] Arena a2 does not exist.\n", type(p, "arena info a2"));
        assertEquals("Arenas:\na1\n", type(p, "arena list"));
    }

    @Test
    void spawnSelectionAndStateErrors() {
        type(p, "arena create a1");
        // Toggle without a spawn and addpoint without a selection are both refused, and info shows
        // the arena unchanged.
        assertEquals("[SpeedRun] Set the spawn first.\n", type(p, "arena toggle a1"));
        assertEquals("[SpeedRun] Spawn of a1 is not set.\n", type(p, "arena spawn a1"));
        assertEquals("[SpeedRun] Make a WorldEdit selection first (a1).\n", type(p, "arena addpoint a1"));
        assertEquals("Status: DISABLED\nPlayers: 0\n" + FRESH, type(p, "arena info a1"));
        type(p, "arena setspawn a1");
        type(p, "arena toggle a1");
        server.move(p, 30, 64, 30);
        server.select(p, 20, 64, 10, 21, 64, 11);
        // While a1 is WAITING, its spawn and checkpoints are locked. Alice stands at 30 64 30 with
        // a selection, yet info still shows the spawn at 0 64 0 and no checkpoints.
        assertEquals("[SpeedRun] Disable a1 first.\n", type(p, "arena setspawn a1"));
        assertEquals("[SpeedRun] Disable a1 first.\n", type(p, "arena addpoint a1"));
        assertEquals("Status: WAITING\nPlayers: 0\nSpawn: x:0 y:64 z:0\n" + FRESH, type(p, "arena info a1"));
    }

    @Test
    void heldItemAndParticleErrors() {
        type(p, "arena create a1");
        p.getInventory().setItem(0, new ItemStack(Material.COMPASS));
        // A compass is not a block, so nothing is added.
        assertEquals("[SpeedRun] Hold a block in your hand.\n", type(p, "arena addblock a1"));
        assertTrue(type(p, "arena info a1").endsWith("Blocks:\n"));
        assertEquals("[SpeedRun] Unknown particle type.\n", type(p, "arena setparticles smoke"));
        // An unknown particle type leaves the default in place.
        assertEquals("happyvillager", plugin.getDefConfig().getYaml().getString("Particles.CheckPoint.type"));
    }
}
