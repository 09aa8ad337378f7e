/*
 * Plays whole races in arena a1 on the test server. It covers joins and refusals, the countdown,
 * checkpoint rewards, which blocks may be stepped on, finishing with ranks and records, levels,
 * and the database rows left behind. arena builds the arena the way an admin would and lays the
 * floor, race gets two racers through the countdown, and each test then moves players along z 10.5
 * and advances ticks. Each check depends on the order of those moves and on the tick counts that
 * came before.
 */
package net.lannelia.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import net.lannelia.ServerTestBase;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Arena a1: spawn 10.5 65 10.5, checkpoints on the stone at x 20, 30 and 40 (z 10-11, y 64). */
class RaceTest extends ServerTestBase {

    private CraftPlayer admin;
    private Game game;

    /**
     * Runs after the base class has dropped the tables, so each test starts with no users and no
     * times. The config text turns settings such as BungeeCord or vault off. Stone is the only
     * allowed block, and the final toggle opens a1 as WAITING.
     */
    private void arena(String config) throws Exception {
        start(config);
        admin = admin("admin");
        type(admin, "arena create a1");
        server.move(admin, 10.5, 65, 10.5);
        type(admin, "arena setspawn a1");
        for (int x = 20; x <= 40; x += 10) {
            server.select(admin, x, 64, 10, x + 1, 64, 11);
            type(admin, "arena addpoint a1");
        }
        admin.getInventory().setItem(0, new ItemStack(Material.STONE));
        type(admin, "arena addblock a1");
        type(admin, "arena toggle a1");
        // The floor runs from x 10 to 41 along z 10 only, under the spawn and all three checkpoint
        // regions. blockRules overwrites x 14 and x 24 to try other blocks.
        for (int x = 10; x <= 41; x++) {
            server.setBlock(x, 64, 10, Material.STONE, 0);
        }
        game = Utils.getArenaByName("a1");
    }

    /**
     * Grants the permissions a racer's commands and items need. The protocol number changes how
     * messages reach the client, as the countdown test shows for protocol 5.
     */
    private CraftPlayer racer(String name, int protocol) {
        CraftPlayer p = (CraftPlayer) server.connect(name, protocol);
        for (String node : new String[] {"join", "leave", "back", "bungeeleave"}) {
            p.addPermission("speedrun." + node);
        }
        return p;
    }

    /** Two players join, the countdown runs to the start. */
    private CraftPlayer[] race() {
        CraftPlayer[] p = {racer("p1", 47), racer("p2", 47)};
        type(p[0], "join");
        type(p[1], "join");
        // 302 ticks take a two-player STARTING countdown to STARTED. The countdown test traces the
        // steps: 102 ticks to the title "10", 100 more frozen at the spawn, then 100 to the start.
        server.tick(302);
        return p;
    }

    private int column(String sql) throws Exception {
        Connection c = db();
        ResultSet r = c.createStatement().executeQuery(sql);
        // Returns the first column of the first row, or -1 when the query finds no row.
        int v = r.next() ? r.getInt(1) : -1;
        c.close();
        return v;
    }

    @Test
    void joinTakesThePlayerToTheLobbyWithTitleScoreboardAndInvisibility() throws Exception {
        arena("");
        CraftPlayer p = racer("p1", 47);
        String s = type(p, "join");
        assertTrue(s.contains("title {\"text\":\"\",\"extra\":[{\"text\":\"a1\"}]}"), s);
        // Joining a WAITING arena puts the player in the lobby at 0.5 64 0.5, not at the arena
        // spawn. A second player moves the status to STARTING.
        assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5), p.getLocation());
        assertTrue(p.getScoreboard().getObjective("obj") != null);
        assertTrue(p.getPotionEffect(PotionEffectType.INVISIBILITY) != null);
        assertEquals(GameStatus.WAITING, game.getStatus());
        type(racer("p2", 47), "join");
        assertEquals(GameStatus.STARTING, game.getStatus());
    }

    @Test
    void joinIsRefused() throws Exception {
        start("");
        CraftPlayer p = racer("p1", 47);
        // Refusals in order: no open arena, no speedrun.join permission, a DISABLED arena, a
        // second join by the same player, and an ENDING game set directly on the Game.
        assertTrue(type(p, "join").contains("No arenas available."));
        assertEquals("You do not have permission.\n", type(connect("guest"), "join"));
        arena("");
        p = racer("p1", 47);
        type(admin, "arena toggle a1");
        assertTrue(type(p, "join").contains("The arena is disabled."));
        type(admin, "arena toggle a1");
        type(p, "join");
        assertTrue(type(p, "join").contains("You are already in the arena."));
        game.setStatus(GameStatus.ENDING);
        assertTrue(type(racer("p3", 47), "join").contains("The game is ending, try again soon."));
    }

    @Test
    void leaveSendsToTheLobbyServerAndEndsTheGameBelowMinPlayers() throws Exception {
        arena("");
        CraftPlayer[] p = race();
        // BungeeCord is on by default, so leaving sends a Connect to the lobby server, still
        // teleports to the lobby, and resets the walk speed to 0.2. The one racer left is too few,
        // so the game goes to ENDING.
        assertTrue(type(p[0], "leave").contains("plugin message BungeeCord: Connect lobby"));
        assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5), p[0].getLocation());
        assertEquals(0.2F, p[0].getWalkSpeed());
        assertEquals(GameStatus.ENDING, game.getStatus());
        assertTrue(type(p[0], "leave").contains("You are not in an arena."));
    }

    @Test
    void leaveWithoutBungeeCordOnlyGoesToTheLobby() throws Exception {
        arena("BungeeCord:\n  BungeeCord: false\n");
        CraftPlayer p = racer("p1", 47);
        type(p, "join");
        // The player moves off the lobby first, so the final location proves the teleport back.
        server.move(p, 3.5, 64, 3.5);
        assertEquals("[SpeedRun] You left a1.\n", type(p, "leave"));
        assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5), p.getLocation());
    }

    @Test
    void moneyShowsVaultCoinsLevelAndExpLeft() throws Exception {
        arena("");
        CraftPlayer[] p = race();
        server.move(p[0], 20.5, 65, 10.5);
        // One checkpoint pays 2 coins into Vault. money then shows level 1 and 4 exp to the next
        // level.
        assertEquals(2.0, SpeedRun.econ.getBalance(p[0]));
        assertEquals("[SpeedRun] Coins: 2 Level: 1 Exp to next level: 4\n", type(p[0], "money"));
    }

    @Test
    void usersTableHoldsTheCoinsWithoutVault() throws Exception {
        arena("Settings:\n  vault: false\n");
        CraftPlayer[] p = race();
        server.move(p[0], 20.5, 65, 10.5);
        // With vault false, nothing reaches the economy and the 2 coins are kept in t_users
        // instead.
        assertEquals(0.0, SpeedRun.econ.getBalance(p[0]));
        assertEquals(2, column("SELECT coins FROM t_users WHERE playername='p1'"));
        assertTrue(type(p[0], "money").contains("Coins: 2 Level: 1"));
    }

    @Test
    void forcestartForcestopAndInstantstart() throws Exception {
        arena("");
        CraftPlayer p = racer("p1", 47);
        type(p, "join");
        // forcestart begins the countdown with a single player, and forcestop goes to ENDING. 110
        // ticks later the arena is WAITING again with p1 still in it. After instantstart, STARTED
        // comes after 102 ticks instead of 302.
        assertTrue(type(admin, "arena forcestart a1").contains("Arena a1 is starting."));
        assertEquals(GameStatus.STARTING, game.getStatus());
        server.tick(302);
        assertEquals(GameStatus.STARTED, game.getStatus());
        assertTrue(type(admin, "arena forcestop a1").contains("Arena a1 stopped."));
        assertEquals(GameStatus.ENDING, game.getStatus());
        server.tick(110);
        assertEquals(GameStatus.WAITING, game.getStatus());
        assertTrue(game.containPlayer(p));
        assertTrue(type(admin, "arena instantstart a1").contains("Arena a1 started."));
        server.tick(102);
        assertEquals(GameStatus.STARTED, game.getStatus());
    }

    @Test
    void backGoesToTheLastCheckpoint() throws Exception {
        arena("");
        CraftPlayer p = racer("p1", 47);
        // Back is checked in order: outside an arena, then before the start, then before any
        // checkpoint, where it returns to the arena spawn. After passing x 20, even from x 25.5,
        // it returns to 21 65 11, the upper corner of that region, one block above the floor.
        assertTrue(type(p, "arena back").contains("You are not in an arena."));
        type(p, "join");
        assertTrue(type(p, "speedrun back").contains("The race has not started."));
        type(admin, "arena forcestart a1");
        server.tick(302);
        type(p, "arena back");
        assertEquals(game.getSpawnpoint(), p.getLocation());
        server.move(p, 20.5, 65, 10.5);
        server.move(p, 25.5, 65, 10.5);
        type(p, "arena back");
        assertEquals(new Location(server.getWorld("world"), 21, 65, 11), p.getLocation());
    }

    @Test
    void countdownReadsRecordsFreezesThenStarts() throws Exception {
        arena("");
        Connection c = db();
        // Rows hold id, player, arena and time. The time '42' is in tenths, shown to joiners as
        // 4.2 s.
        c.createStatement().execute("INSERT INTO t_times VALUES (NULL, 'old', 'a1', '42')");
        c.close();
        // Upper-case FLAME is accepted, and the particle packet later names it flame.
        type(admin, "arena setparticles FLAME");
        CraftPlayer p1 = racer("p1", 47);
        // p2 connects with protocol 5. It gets the countdown as a plain chat line instead of a
        // title, and never an action bar.
        CraftPlayer p2 = racer("p2", 5);
        type(p1, "join");
        type(p2, "join");
        assertTrue(said(p1).contains("1. old - 4.2 s"));
        server.tick(102);
        assertTrue(said(p1).contains("title {\"text\":\"\",\"extra\":[{\"text\":\"10\",\"color\":\"gold\"}]}"));
        assertEquals("[SpeedRun] Starting in 10...\n", said(p2));
        server.tick(100);
        // During the last 100 ticks before the start, a move snaps p1 back to the spawn and the
        // walk speed is 0.
        server.move(p1, 12.5, 65, 10.5);
        assertEquals(game.getSpawnpoint(), p1.getLocation());
        assertEquals(0F, p1.getWalkSpeed());
        server.tick(100);
        assertEquals(GameStatus.STARTED, game.getStatus());
        // At the start, the arena's walk speed 3.0 becomes 0.3, and jump boost 0 becomes a JUMP
        // effect with amplifier 0.
        assertEquals(0.3F, p1.getWalkSpeed());
        assertEquals(0, p1.getPotionEffect(PotionEffectType.JUMP).getAmplifier());
        server.tick(15);
        String s = said(p1);
        // 15 ticks into the race, the timer shows in the action bar and the checkpoint at x 20 is
        // marked with the chosen particles.
        assertTrue(s.contains("actionbar {\"text\": \"Time: "), s);
        assertTrue(s.contains("particles flame 20.0 65.0 10.0 x10"), s);
        assertFalse(said(p2).contains("actionbar"));
    }

    @Test
    void checkpointPaysRunsTheRewardAndShowsTheDistance() throws Exception {
        arena("");
        CraftPlayer[] p = race();
        // With speedrun.vip.exp, the first checkpoint pays 2 coins and 5 exp and the second pays 9
        // exp, so t_users ends with 14. Each checkpoint also sends a console say naming the
        // player.
        p[0].addPermission("speedrun.vip.exp");
        server.move(p[0], 15.5, 65, 10.5);
        server.move(p[0], 20.5, 65, 10.5);
        assertEquals(5, p[0].getScoreboard().getObjective("obj").getScore(ChatColor.GREEN + "p1").getScore());
        assertTrue(said(p[0]).contains("Checkpoint! +2 coins +5 exp"));
        assertTrue(server.getConsole().contains("> say p1 reached a checkpoint"));
        server.move(p[0], 30.5, 65, 10.5);
        assertTrue(said(p[0]).contains("Checkpoint! +2 coins +9 exp"));
        // Reaching the second of three checkpoints is announced to the others, but only for the
        // first racer to get there.
        assertTrue(said(p[1]).contains("p1 is halfway there!"));
        server.move(p[1], 30.5, 65, 10.5);
        assertFalse(said(p[1]).contains("halfway"));
        assertEquals(14, column("SELECT exp FROM t_users WHERE playername='p1'"));
    }

    @Test
    void blockRules() throws Exception {
        arena("");
        CraftPlayer[] p = race();
        CraftPlayer q = p[0];
        // Adds slab data 3, cobblestone stairs and log data 1 to the allowed blocks.
        for (ItemStack i : new ItemStack[] {new ItemStack(Material.STEP, 1, (short) 3),
                new ItemStack(Material.COBBLESTONE_STAIRS), new ItemStack(Material.LOG, 1, (short) 1)}) {
            admin.getInventory().setItem(0, i);
            type(admin, "arena addblock a1");
        }
        // Each case puts one block at x 14 and steps onto it from x 13.5; true means the racer
        // stays at 14.5, false means back to the spawn. Slab 11 and double slab 3 pass beside the
        // added slab 3, and stairs pass at data 6. Log 9 passes beside the added log 1, but log 0
        // does not. Torch passes though never added, while dirt and snow fail.
        Object[][] cases = {{Material.STONE, 0, true}, {Material.DIRT, 0, false}, {Material.STEP, 11, true},
            {Material.DOUBLE_STEP, 3, true}, {Material.COBBLESTONE_STAIRS, 6, true}, {Material.LOG, 9, true},
            {Material.LOG, 0, false}, {Material.TORCH, 0, true}, {Material.SNOW, 0, false}};
        for (Object[] c : cases) {
            server.setBlock(14, 64, 10, (Material) c[0], (Integer) c[1]);
            server.move(q, 13.5, 65, 10.5);
            server.move(q, 14.5, 65, 10.5);
            Location expected = (Boolean) c[2] ? new Location(server.getWorld("world"), 14.5, 65, 10.5) : game.getSpawnpoint();
            assertEquals(expected, q.getLocation(), c[0] + ":" + c[1]);
        }
        // After the checkpoint at x 20, stepping on dirt returns the racer to that checkpoint, 21
        // 65 11, not to the spawn.
        server.move(q, 20.5, 65, 10.5);
        server.setBlock(24, 64, 10, Material.DIRT, 0);
        server.move(q, 24.5, 65, 10.5);
        assertEquals(new Location(server.getWorld("world"), 21, 65, 11), q.getLocation());
    }

    @Test
    void finishRewardsRecordsAndEndsIntoTheNextArena() throws Exception {
        arena("");
        CraftPlayer[] p = race();
        // p3 and p4 join while the race runs. p4 passes x 20 and goes on to 25.5, ahead of p2, who
        // stopped at 20.5, and is ranked second.
        CraftPlayer p3 = racer("p3", 47);
        type(p3, "join");
        CraftPlayer p4 = racer("p4", 47);
        type(p4, "join");
        server.move(p[1], 20.5, 65, 10.5);
        server.move(p4, 20.5, 65, 10.5);
        server.move(p4, 25.5, 65, 10.5);
        server.move(p[0], 30.5, 65, 10.5);
        // Clears what p1 was sent at the second checkpoint, so the next read holds only the
        // finish.
        said(p[0]);
        server.move(p[0], 40.5, 65, 10.5);
        String s = said(p[0]);
        // The winner gets 4 coins and 5 exp, second place 3 and 3, and third 2 and 2. As the first
        // finish in a1, it also sets a record with a title, a firework, a ranking list and one row
        // in t_times.
        assertTrue(s.contains("You won! +4 coins +5 exp"), s);
        assertTrue(s.contains("p1 set a new record"), s);
        assertTrue(s.contains("title {\"text\":\"\",\"extra\":[{\"text\":\"p1 won!\"}]}"), s);
        assertTrue(s.contains("firework power 2 [BALL_LARGE [#800080]]"), s);
        assertTrue(s.contains("2. p4\n3. p2\n-"), s);
        assertTrue(said(p4).contains("You are 2nd! +3 coins +3 exp"));
        assertTrue(said(p[1]).contains("You are 3rd! +2 coins +2 exp"));
        assertTrue(server.getConsole().contains("> say p1 won the race"));
        assertTrue(server.getConsole().contains("> say p1 set a new record"));
        assertEquals(1, column("SELECT COUNT(*) FROM t_times WHERE playername='p1' AND arenaid='a1'"));
        // 2 ticks after the finish a flame effect plays while the game is ENDING. 98 more ticks
        // make it WAITING, with racers in the lobby at walk speed 0.2. 10 more start the next
        // countdown with all 4 players, and the records now lead with p1.
        server.tick(2);
        assertTrue(said(p[0]).contains("effect MOBSPAWNER_FLAMES"));
        assertEquals(GameStatus.ENDING, game.getStatus());
        server.tick(98);
        assertEquals(GameStatus.WAITING, game.getStatus());
        assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5), p[1].getLocation());
        assertEquals(0.2F, p[1].getWalkSpeed());
        server.tick(10);
        assertEquals(GameStatus.STARTING, game.getStatus());
        assertEquals(4, game.getPlayers().size());
        assertTrue(said(p[0]).contains("1. p1 - "));
    }

    @Test
    void recordNotBeaten() throws Exception {
        arena("");
        Connection c = db();
        // A stored record of 0 cannot be beaten. The instant finish misses it by 0 tenths, so an
        // equal time counts as missed and no row for p1 is written.
        c.createStatement().execute("INSERT INTO t_times VALUES (NULL, 'old', 'a1', '0'), (NULL, 'b', 'a1', '50')");
        c.close();
        CraftPlayer[] p = race();
        server.move(p[0], 40.5, 65, 10.5);
        assertTrue(said(p[1]).contains("Record missed by 0 tenths of a second."));
        assertEquals(0, column("SELECT COUNT(*) FROM t_times WHERE playername='p1'"));
    }

    @Test
    void levelStepsAreAnnounced() throws Exception {
        arena("");
        CraftPlayer p = racer("p1", 47);
        CraftPlayer other = racer("p2", 47);
        // Each case pairs a level with 1 if reaching it is announced, both to the player and to
        // everyone else.
        int[][] cases = {{10, 1}, {11, 0}, {35, 1}, {62, 1}, {63, 0}, {81, 1}};
        for (int[] c : cases) {
            Connection db = db();
            // Sets exp one below getExpForLevel(level - 1), so the single exp added next lands on
            // it and the player reaches that level. Here 10, 35, 62 and 81 are announced; 11 and
            // 63 are not.
            db.createStatement().execute("UPDATE t_users SET exp=" + (Utils.getExpForLevel(c[0] - 1) - 1) + " WHERE playername='p1'");
            db.close();
            // Empties p2's sent lines so the check below sees only this case.
            said(other);
            game.addUserExp(p, 1);
            assertEquals(c[1] == 1, said(p).contains("You reached level " + c[0]), "level " + c[0]);
            assertEquals(c[1] == 1, said(other).contains("p1 reached level " + c[0]), "level " + c[0]);
        }
    }
}
