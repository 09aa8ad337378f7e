/*
 * Checks how the plug-in reacts to server events: connecting and quitting, damage, hunger, block
 * breaking and death, inventory actions on its own items, using the held item, and clicks on named
 * NPCs. Most tests call runner to open arena a1 and connect a player allowed to join. They then
 * fire events through the test server and read back cancellation flags, positions, sent lines,
 * visibility and database rows. What an event does depends on whether the player is in an arena,
 * so several tests check it both before and after a join.
 */
package net.lannelia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import net.lannelia.ServerTestBase;
import net.lannelia.utils.Utils;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class ListenersTest extends ServerTestBase {

    /**
     * Sets only the lobby x, to 5.5. The default lobby has x 0.5, so an x of 5.5 proves a teleport
     * to the configured lobby.
     */
    private static final String LOBBY = "GameSpawn:\n  spawnpoint:\n    x: 5.5\n";
    private CraftPlayer op;

    /** The op builds and opens arena a1 (spawn at x 10.5, checkpoints at x 20 and 30); then NAME connects, allowed to join. */
    private CraftPlayer runner(String name) {
        // Keeps the op in the field so tests can read what the op was sent.
        op = admin("op");
        type(op, "arena create a1");
        server.move(op, 10.5, 65, 10.5);
        type(op, "arena setspawn a1");
        server.select(op, 20, 64, 10, 21, 64, 11);
        type(op, "arena addpoint a1");
        server.select(op, 30, 64, 10, 31, 64, 11);
        type(op, "arena addpoint a1");
        type(op, "arena toggle a1");
        CraftPlayer p = connect(name);
        p.addPermission("speedrun.join");
        return p;
    }

    /** The item P holds, then the others P sees. */
    private static String sees(CraftPlayer p, CraftPlayer... others) {
        // Gives, for example, "EMERALD: bob vera op" when p holds an emerald and sees all three; a
        // hidden player adds nothing.
        StringBuilder b = new StringBuilder(p.getItemInHand().getType() + ":");
        for (CraftPlayer o : others) {
            b.append(p.canSee(o) ? " " + o.getName() : "");
        }
        return b.toString();
    }

    @Test
    void joiningMakesTheUserGreetsGivesTheItemsAndShowsTheNewcomerAsEachItemSays() throws Exception {
        start("");
        CraftPlayer alice = connect("alice");
        CraftPlayer bob = connect("bob");
        CraftPlayer chris = connect("chris");
        try (Connection c = db()) {
            // Connecting alone creates the player's row in t_users.
            assertTrue(c.createStatement().executeQuery("SELECT exp FROM t_users WHERE playername='alice'").next());
        }
        PlayerInventory inv = alice.getInventory();
        // Each connecting player gets a coloured-name item in slot 8 (bed, leave), slot 7 (slime
        // ball, back) and slot 6 (gold ingot, visibility).
        assertEquals("ItemStack{BED x 1, \u00a7cLeave}", inv.getItem(8).toString());
        assertEquals("ItemStack{SLIME_BALL x 1, \u00a7aBack to the checkpoint}", inv.getItem(7).toString());
        assertEquals("ItemStack{GOLD_INGOT x 1, \u00a76Players: VIP only}", inv.getItem(6).toString());
        // Each viewer's slot-6 item sets what they see: gold for VIP only, emerald for everyone,
        // redstone for no one. So dan, lacking speedrun.vip, is hidden from alice and chris but
        // seen by bob.
        bob.getInventory().setItem(6, new ItemStack(Material.EMERALD));
        chris.getInventory().setItem(6, new ItemStack(Material.REDSTONE));
        said(alice);
        CraftPlayer dan = connect("dan");
        assertEquals("dan joined the server\n", said(alice));
        assertFalse(alice.canSee(dan));
        assertTrue(bob.canSee(dan));
        assertFalse(chris.canSee(dan));
    }

    @Test
    void joiningTeleportsToTheLobbyAndAutojoinJoinsAfter25Ticks() throws Exception {
        start("Settings:\n  autojoin: true\nBungeeCord:\n  BungeeCord: false\n" + LOBBY);
        CraftPlayer bob = runner("bob");
        assertEquals(5.5, bob.getLocation().getX());
        // With autojoin on, the newcomer starts at the configured lobby with slot 8 empty in this
        // setup. He joins a1 only once the 25th tick passes.
        assertNull(bob.getInventory().getItem(8));
        server.tick(24);
        assertNull(Utils.getArenaByPlayer(bob));
        server.tick(1);
        assertEquals("a1", Utils.getArenaByPlayer(bob).getName());
    }

    @Test
    void quittingSaysGoodbyeAndLeavesTheArenaForTheLobby() throws Exception {
        start(LOBBY);
        CraftPlayer bob = runner("bob");
        type(bob, "join");
        server.move(bob, 1.5, 64, 1.5);
        said(op);
        // Quitting from inside a1 sends a goodbye to others, removes bob from the arena and puts
        // him at the configured lobby.
        server.quit(bob);
        assertEquals("bob left the server\n", said(op));
        assertNull(Utils.getArenaByPlayer(bob));
        assertEquals(5.5, bob.getLocation().getX());
    }

    @Test
    void onlyInAnArenaNoDamageHungerOrBreakingAndDeathLeadsToTheLastCheckpointOrTheSpawn() throws Exception {
        start("");
        CraftPlayer bob = runner("bob");
        // Outside an arena, damage, hunger and breaking pass, and death respawns at the lobby x
        // 0.5. Inside a1 the three are cancelled for bob but not for the op. Death then returns
        // him to the arena spawn before the start, and to the checkpoint at 21 11 after x 20.
        assertFalse(server.damage(bob).isCancelled());
        assertFalse(server.hunger(bob).isCancelled());
        assertFalse(server.breakBlock(bob, 1, 63, 1).isCancelled());
        server.die(bob);
        assertEquals(0.5, bob.getLocation().getX());
        type(bob, "join");
        assertTrue(server.damage(bob).isCancelled());
        assertTrue(server.hunger(bob).isCancelled());
        assertFalse(server.hunger(op).isCancelled());
        assertTrue(server.breakBlock(bob, 1, 63, 1).isCancelled());
        server.die(bob);
        assertEquals(10.5, bob.getLocation().getX());
        type(op, "arena instantstart a1");
        // 110 ticks is past the 102 that instantstart needs, so the race is running when bob
        // moves.
        server.tick(110);
        server.move(bob, 20.5, 64.5, 10.5);
        server.die(bob);
        assertEquals(21.0, bob.getLocation().getX());
        assertEquals(11.0, bob.getLocation().getZ());
    }

    @Test
    void inAnArenaThePluginsItemsCannotBeClickedDraggedMovedOrDroppedButAPlainOneCan() throws Exception {
        start("");
        CraftPlayer bob = runner("bob");
        // Outside an arena, a click on slot 8 is let through.
        assertFalse(server.click(bob, 8).isCancelled());
        type(bob, "join");
        PlayerInventory inv = bob.getInventory();
        for (Material m : new Material[] {Material.BED, Material.SLIME_BALL, Material.GOLD_INGOT, Material.EMERALD,
                Material.REDSTONE, Material.STONE}) {
            // All five of the plug-in's item types, including the emerald and redstone visibility
            // states, are denied. Plain stone can be clicked, dragged, moved and dropped.
            boolean denied = m != Material.STONE;
            ItemStack item = new ItemStack(m);
            inv.setItem(0, item);
            assertEquals(denied, server.click(bob, 0).isCancelled(), m.name());
            InventoryDragEvent drag = new InventoryDragEvent(bob, item);
            server.getPluginManager().callEvent(drag);
            assertEquals(denied, drag.isCancelled(), m.name());
            InventoryMoveItemEvent move = new InventoryMoveItemEvent(inv, item);
            server.getPluginManager().callEvent(move);
            assertEquals(denied, move.isCancelled(), m.name());
            inv.setItem(0, item);
            // A denied drop removes the dropped entity and puts the item back in slot 0. An
            // allowed drop leaves the slot without it.
            assertEquals(denied, server.drop(bob).isRemoved(), m.name());
            assertEquals(denied, item.equals(inv.getItem(0)), m.name());
        }
        ItemStack held = new ItemStack(Material.STONE);
        inv.setItem(0, held);
        // Dropping the slime ball from slot 7 puts it back in slot 7 and leaves the held stone in
        // slot 0 alone.
        assertTrue(server.drop(bob, 7).isRemoved());
        assertEquals(held, inv.getItem(0));
        assertEquals(Material.SLIME_BALL, inv.getItem(7).getType());
    }

    @Test
    void theCheckpointItemRunsSpeedrunBackAndTheLeaveItemLeavesForTheLobbyServer() throws Exception {
        start("");
        CraftPlayer bob = runner("bob");
        bob.addPermission("speedrun.back");
        bob.addPermission("speedrun.leave");
        bob.addPermission("speedrun.bungeeleave");
        type(bob, "join");
        PlayerInventory inv = bob.getInventory();
        inv.setHeldItemSlot(6);
        // Inside the arena, using the slot-6 item is cancelled. Slot 7 runs the back command, and
        // slot 8 sends the Connect to the lobby server, then leaves a1.
        assertTrue(server.use(bob).isCancelled());
        said(bob);
        inv.setHeldItemSlot(7);
        server.use(bob);
        assertEquals("[SpeedRun] The race has not started.\n", said(bob));
        inv.setHeldItemSlot(8);
        server.use(bob);
        assertEquals("plugin message BungeeCord: Connect lobby\n[SpeedRun] You left a1.\n", said(bob));
        assertNull(Utils.getArenaByPlayer(bob));
    }

    @Test
    void theVisibilityItemCyclesVipOnlyEveryoneNoOneAndHidesTheOthersSo() throws Exception {
        start("");
        CraftPlayer alice = connect("alice");
        CraftPlayer bob = connect("bob");
        CraftPlayer vera = connect("vera");
        op = admin("op");
        alice.addPermission("speedrun.vip");
        vera.addPermission("speedrun.vip");
        alice.getInventory().setHeldItemSlot(6);
        // Outside an arena, a VIP's use is not cancelled. Each use moves gold to emerald (sees
        // everyone), then to redstone (sees only the op), then back to gold (sees VIPs and the
        // op). The op stays visible in every state.
        assertFalse(server.use(alice).isCancelled());
        assertEquals("EMERALD: bob vera op", sees(alice, bob, vera, op));
        server.use(alice);
        assertEquals("REDSTONE: op", sees(alice, bob, vera, op));
        server.use(alice);
        assertEquals("GOLD_INGOT: vera op", sees(alice, bob, vera, op));
        // Bob lacks speedrun.vip, and after two uses his item is gold again, showing alice, vera
        // and the op.
        bob.getInventory().setHeldItemSlot(6);
        server.use(bob);
        server.use(bob);
        assertEquals("GOLD_INGOT: alice vera op", sees(bob, alice, vera, op));
    }

    @Test
    void npcsJoinAndSendBackToTheLobbyServerAndOthersDoNothing() throws Exception {
        start("");
        CraftPlayer bob = runner("bob");
        // The NPC is matched by its coloured name. A villager with any other name does nothing.
        server.clickNpc(bob, "\u00a7aJoin");
        assertEquals("a1", Utils.getArenaByPlayer(bob).getName());
        said(bob);
        server.clickNpc(bob, "villager");
        assertEquals("", said(bob));
        server.clickNpc(bob, "back");
        server.clickNpc(bob, "leave");
        // With BungeeCord on, both the back and leave NPCs only send the Connect to the lobby
        // server, and bob stays in a1.
        assertEquals("plugin message BungeeCord: Connect lobby\nplugin message BungeeCord: Connect lobby\n", said(bob));
        assertNotNull(Utils.getArenaByPlayer(bob));
    }

    @Test
    void withoutBungeeCordTheLeaveNpcLeavesForTheLobbyAndBackFindsNoArena() throws Exception {
        start("BungeeCord:\n  BungeeCord: false\n" + LOBBY);
        CraftPlayer bob = runner("bob");
        type(bob, "join");
        server.move(bob, 1.5, 64, 1.5);
        said(bob);
        // Without BungeeCord, the leave NPC leaves a1 for the configured lobby. The back NPC then
        // finds no arena.
        server.clickNpc(bob, "leave");
        assertEquals("[SpeedRun] You left a1.\n", said(bob));
        assertEquals(5.5, bob.getLocation().getX());
        server.clickNpc(bob, "back");
        assertEquals("[SpeedRun] You are not in an arena.\n", said(bob));
    }

    @Test
    void withChatSystemTheLevelShowsBelowTheName() throws Exception {
        start("");
        // Registering a plugin named ChatSystem makes its chat.yml under plugins/ChatSystem supply
        // the suffix of a below-name objective showing the level. Here 100 exp shows as level 4.
        server.addPlugin("ChatSystem", new JavaPlugin());
        write("../ChatSystem/chat.yml", "Games:\n  Level:\n    BelowNick:\n      suffix: '&7Level'\n");
        CraftPlayer bob = runner("bob");
        try (Connection c = db()) {
            c.createStatement().execute("UPDATE t_users SET exp=100 WHERE playername='bob'");
        }
        type(bob, "join");
        assertEquals("BELOW_NAME \u00a77Level {bob=4}", bob.getScoreboard().getObjective("lvl").toString());
    }
}
