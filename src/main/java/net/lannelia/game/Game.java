/*
 * Runs one speed-run arena: players join at the GameSpawn location from the config, a countdown
 * puts them on the course, crossing checkpoints pays exp and coins, and reaching the last
 * checkpoint ends the round and moves everyone to another arena from SpeedRun.areny. A new arena
 * is DISABLED; initStarting needs WAITING and moves to STARTING, its countdown task sets STARTED,
 * and initEnding goes through ENDING back to WAITING. The players list, the status and the three
 * task handles are shared by the synchronized entry points and the scheduler callbacks that read
 * them. During play the move methods do the work: highMoveEvent checks the ground, lowMoveEvent
 * handles checkpoints and the finish, and handleMove updates the sidebar distance. Exp, record
 * times and user rows live in SQL tables named with the plugin's table prefix.
 */
package net.lannelia.game;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.minecraft.server.v1_7_R4.ChatSerializer;
import net.minecraft.server.v1_7_R4.IChatBaseComponent;
import net.minecraft.server.v1_7_R4.PacketPlayOutChat;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.Checkpoint;
import net.lannelia.speedrun.GameStatus;
import net.lannelia.speedrun.ParticleEffects;
import net.lannelia.speedrun.PlayerObject;
import net.lannelia.speedrun.SpeedRun;
import net.lannelia.utils.TitleManager;
import net.lannelia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.material.Directional;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Stairs;
import org.bukkit.material.Step;
import org.bukkit.material.Tree;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Game {

	/**
	 * One sidebar score per joined player, keyed by the Player and filled in playerJoin only when
	 * ScoreBoard.enable is true; handleMove reads it under the same flag.
	 */
	private HashMap<Player, Score> scores = new HashMap<Player, Score>();
	public List<PlayerObject> players = null;
	/**
	 * Holds the finishing round's players between the two delayed tasks in initEnding: the first
	 * copies players here before clearing them, the second joins them into the next arena and
	 * empties this list.
	 */
	private List<PlayerObject> lastgame = null;
	/**
	 * Course checkpoints in list order; the index decides the rewards and the last entry is the
	 * finish, so the order of addCheckpoint calls defines the route.
	 */
	private List<Checkpoint> checkpoints = null;
	private GameStatus status;
	/**
	 * Block types a runner may stand on; highMoveEvent compares normalised block data against the
	 * data of each entry.
	 */
	private List<ItemStack> canWalkOn = null;
	private BukkitTask startingTask;
	private BukkitTask particleTask;
	private BukkitTask timerTask;
	/**
	 * Best recorded time in tenths of a second, loaded from the times table in initStarting; the
	 * large start value lets any first finish count as a record.
	 */
	private int bestTime = 99999999;
	/**
	 * Countdown step of the starting task, running from 0 to 10; instantStart presets it to 12 to
	 * skip the countdown.
	 */
	public int startingCount = 0;
	/**
	 * Walk speed used on the course; playerLeave and endPlayer put back 0.2.
	 */
	private float walkSpeed = 0.3F;
	private int jumpBoost = 0;
	/**
	 * System.currentTimeMillis() taken when the round starts; finish times and the action-bar
	 * clock are measured from it, and initEnding sorts arenas by it.
	 */
	private long lastPlayed = 0;
	/**
	 * Set by the first runner to reach the middle checkpoint so the alert fires once per round;
	 * reset when the next round starts.
	 */
	private boolean halfReached = false;
	private Location spawnpoint = null;
	/**
	 * When true, initStarting and its countdown ignore Settings.minplayers; initEnding clears it.
	 */
	private boolean forced = false;
	private Scoreboard scoreboard;
	private Objective objective;
	private Objective levelObjective;
	private Team playersTeam;
	private SpeedRun plugin;
	private String name = "";

	/**
	 * Every arena gets its own scoreboard with a sidebar objective and a team; status begins as
	 * DISABLED, so playerJoin refuses everyone until another status is set.
	 */
	public Game(SpeedRun plugin, String name) {
		this.plugin = plugin;
		this.name = name;
		players = new ArrayList<PlayerObject>();
		lastgame = new ArrayList<PlayerObject>();
		status = GameStatus.DISABLED;
		checkpoints = new ArrayList<Checkpoint>();

		canWalkOn = new ArrayList<ItemStack>();

		scoreboard = plugin.getServer().getScoreboardManager().getNewScoreboard();
		objective = scoreboard.registerNewObjective("obj", "dummy");
		// Colour codes in the config use '&', replaced by the section sign the client reads as a
		// colour code.
		objective.setDisplayName(this.plugin.getDefConfig().getYaml().getString("ScoreBoard.scoreboard").replace("&", "§"));

		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		playersTeam = scoreboard.registerNewTeam("players2");
		if (plugin.getDefConfig().getYaml().getBoolean("Settings.barelyvisible", true)) {
			// Team members who can see friendly invisibles see invisible teammates as translucent,
			// which pairs with the invisibility effect playerJoin gives when the same setting is
			// on.
			playersTeam.setCanSeeFriendlyInvisibles(true);
		}

		// Level display below the name is only set up when ChatSystem is installed
		String firstPart = "C";
		String secondPart = "t";
		String thirdPart = "y";
		if (Bukkit.getServer().getPluginManager().getPlugin(firstPart + "ha" + secondPart + "S" + thirdPart
				+ "stem") != null) {

			// levelObjective stays null when that plugin is absent; playerJoin only reads it
			// behind the same plugin check.
			levelObjective = scoreboard.registerNewObjective("lvl", "dummy");
			levelObjective.setDisplaySlot(DisplaySlot.BELOW_NAME);
			File file = new File(Bukkit.getServer().getPluginManager().getPlugin("ChatSystem").getDataFolder(),
					"chat.yml");
			FileConfiguration chatConfig = YamlConfiguration.loadConfiguration(file);

			// When disabled in chat.yml the objective is still registered below the name, only
			// without the configured suffix as its display name.
			if (chatConfig.getBoolean("Games.Level.BelowNick.enable", true)) {
				levelObjective.setDisplayName(ChatColor.translateAlternateColorCodes('&',
						chatConfig.getString("Games.Level.BelowNick.suffix")));
			}
		}
	}

	/**
	 * Adds a player to this arena: rejects duplicates and arenas that are DISABLED or ENDING,
	 * prepares scoreboard entries and effects, stores a PlayerObject, moves the player to the
	 * GameSpawn location and greets them. Joining while STARTED sends the player straight to the
	 * course with the round's speed and jump boost.
	 */
	public synchronized void playerJoin(Player p) {
		for (PlayerObject po : players) {
			if (po.getPlayer().equals(p)) {
				p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
						+ plugin.getLanguage().get(LanguageIds.ARENAJOINERROR1));
				return;
			}
		}

		// Only DISABLED and ENDING refuse joins, so players may join while WAITING, STARTING or
		// STARTED.
		if (status.equals(GameStatus.DISABLED)) {
			p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
					+ plugin.getLanguage().get(LanguageIds.ARENAJOINERROR2));
			return;
		}

		if (status.equals(GameStatus.ENDING)) {
			p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR)
					+ plugin.getLanguage().get(LanguageIds.ARENAJOINERROR3));
			return;
		}
		String name = p.getName();
		// Names are cut to 13 characters; a ChatColor prefix is two characters, so a score entry
		// is at most 15 characters, e.g. a 16-letter name becomes its first 13 letters after the
		// green code.
		if (name.length() > 13) {
			name = name.substring(0, 13);
		}
		if (plugin.getDefConfig().getYaml().getBoolean("ScoreBoard.enable", true)) {
			// Creating the green and red entries and then resetting red and yellow leaves only the
			// green entry at score 0, and clears any red or yellow entry already under this name.
			Score scoreGreen = objective.getScore(ChatColor.GREEN + name);
			scoreGreen.setScore(0);
			Score scoreRed = objective.getScore(ChatColor.RED + name);
			scoreRed.setScore(0);

			scoreboard.resetScores(ChatColor.RED + name);
			scoreboard.resetScores(ChatColor.YELLOW + name);
			scores.put(p, scoreGreen);
		}

		playersTeam.addPlayer(p);

		if (plugin.getDefConfig().getYaml().getBoolean("Settings.barelyvisible", true)) {
			// Invisibility with amplifier 1 for Integer.MAX_VALUE ticks lasts until removed; jump
			// boost from an earlier round is dropped here and only given again when the course
			// starts.
			p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1));
			p.removePotionEffect(PotionEffectType.JUMP);
		}
		// adminMode is static and shared by every arena, so joining any arena takes the player out
		// of it.
		if (adminMode.contains(p)) {
			adminMode.remove(p);
		}
		if (plugin.getDefConfig().getYaml().getBoolean("ScoreBoard.enable", true)) {
			p.setScoreboard(objective.getScoreboard());
		}

		String firstPart = "C";
		String secondPart = "t";
		String thirdPart = "y";
		// Same plugin-presence check as in the constructor, which is what guarantees
		// levelObjective was registered.
		if (Bukkit.getServer().getPluginManager().getPlugin(firstPart + "ha" + secondPart + "S" + thirdPart
				+ "stem") != null) {
			try {

				Score levelScore = levelObjective.getScore(p);
				PreparedStatement query = SpeedRun.sql.getConnection().prepareStatement(
						"SELECT coins,exp FROM " + SpeedRun.sql.getTablePrefix() + "users" + " WHERE playername=?;");
				query.setString(1, p.getName());
				ResultSet result = query.executeQuery();
				// With no users row the method returns here, before the player is added to
				// players, teleported or greeted, so createPlayerInDatabase must have run for a
				// join to complete while that plugin is present.
				if (!result.next()) {
					query.close();
					return;
				}

				levelScore.setScore(Utils.getLevelFromExp(result.getInt("exp")));
				query.close();
				// Both objectives belong to the arena scoreboard, so this sets that board even
				// when ScoreBoard.enable is false.
				p.setScoreboard(levelObjective.getScoreboard());

			} catch (SQLException ex) {
				ex.printStackTrace();
			}

		}
		p.setHealth(20);
		p.setFoodLevel(20);

		players.add(new PlayerObject(p, checkpoints));

		// The GameSpawn location is read from the config on every call; yaw and pitch are read as
		// ints.
		Location loc = new Location(Bukkit.getServer()
				.getWorld(plugin.getDefConfig().getYaml().getString("GameSpawn.world")),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.x"),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.y"),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.z"),
				plugin.getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.yaw"),
				plugin.getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.pitch"));
		p.teleport(loc);

		CraftPlayer craftPlayer = (CraftPlayer) p;

		// The titles name the arena found by Utils.getArenaByPlayer, called after the player was
		// added to players above.
		Game arena = Utils.getArenaByPlayer(p);

		// Clients whose network manager reports version 47 get a title and subtitle; all others
		// get the join text in chat.
		if (craftPlayer.getHandle().playerConnection.networkManager.getVersion() != 47) {
			p.sendMessage(
					plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.ARENAJOIN));
		} else {
			TitleManager.sendTitle(p,
					"{\"text\":\"\",\"extra\":[{\"text\":\""
							+ plugin.getLanguage().get(LanguageIds.ARENAJOINTITLE).replace("%map", arena.getName())
							+ "\"}]}");
			TitleManager.sendSubTitle(p,
					"{\"text\":\"\",\"extra\":[{\"text\":\""
							+ plugin.getLanguage().get(LanguageIds.ARENAJOINSUBTITLE).replace("%map", arena.getName())
							+ "\"}]}");
		}
		// A player joining a running round skips the countdown and is placed on the course at
		// once.
		if (status.equals(GameStatus.STARTED)) {
			p.teleport(getSpawnpoint());
			p.setWalkSpeed(getWalkSpeed());

			p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, getJumpBoost()));
		}
	}

	/**
	 * Sets the runner's sidebar score to the straight-line distance from the course spawnpoint,
	 * truncated to whole blocks, so 12.9 becomes 12; nothing happens outside STARTED.
	 */
	public void handleMove(final Player player) {
		if (plugin.getDefConfig().getYaml().getBoolean("ScoreBoard.enable", true)) {
			if (status.equals(GameStatus.STARTED)) {
				Score score = scores.get(player);

				score.setScore((int) player.getLocation().distance(getSpawnpoint()));
			}
		}
	}

	/**
	 * Removes a player from the arena: back to the GameSpawn location with walk speed 0.2, no jump
	 * effect and the green score entry reset. Players not in this arena are ignored.
	 */
	public synchronized void playerLeave(final Player p) {

		PlayerObject po = getPlayerObject(p);
		if (po == null) {
			return;
		}
		Location loc = new Location(Bukkit.getServer()
				.getWorld(plugin.getDefConfig().getYaml().getString("GameSpawn.world")),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.x"),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.y"),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.z"),
				plugin.getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.yaw"),
				plugin.getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.pitch"));
		p.teleport(loc);
		p.setWalkSpeed(0.2F);
		p.removePotionEffect(PotionEffectType.JUMP);
		// The inventory is cleared only when BungeeCord.BungeeCord is true, which is the default.
		if (plugin.getDefConfig().getYaml().getBoolean("BungeeCord.BungeeCord", true)) {
			p.getInventory().clear();
		}
		String name = p.getName();
		if (name.length() > 13) {
			name = name.substring(0, 13);
		}
		if (plugin.getDefConfig().getYaml().getBoolean("ScoreBoard.enable", true)) {
			scoreboard.resetScores(ChatColor.GREEN + name);
		}

		players.remove(po);
		// Dropping below Settings.minplayers ends the round, e.g. with minplayers 2 the last
		// remaining player triggers initEnding; in WAITING that call only cancels tasks and clears
		// forced.
		if (players.size() <= plugin.getDefConfig().getYaml().getInt("Settings.minplayers") - 1) {
			initEnding();
		}
		players.remove(p);
		playersTeam.removePlayer(p);
	}

	/**
	 * Checks the block just under the runner's feet and sends them back to their last checkpoint,
	 * or to the course spawnpoint, when it is a solid block or snow not listed in canWalkOn. Does
	 * nothing unless the round is STARTED.
	 */
	public void highMoveEvent(Player p, PlayerObject po, Location to) {
		if (status != GameStatus.STARTED) {
			return;
		}
		// This lowers the passed Location itself by 0.1, so the caller's object changes too; the
		// lowered point lies inside the block being stood on.
		to.setY(to.getY() - 0.1);
		Block b = to.getBlock();
		if (!b.getType().isTransparent() || b.getType().equals(Material.SNOW)) {
			// The block data is cloned and normalised so one canWalkOn entry matches a block in
			// any orientation: facing set upward, slabs made non-inverted, stairs rebuilt with
			// default data and logs pointed up.
			MaterialData o = b.getState().getData().clone();

			if (o instanceof Directional) {
				((Directional) o).setFacingDirection(BlockFace.UP);
			}

			if (o instanceof Step) {
				((Step) o).setInverted(false);
			}

			if (o instanceof Stairs) {
				o = new Stairs(o.getItemType());
			}
			if (o instanceof Tree) {
				((Tree) o).setDirection(BlockFace.UP);
			}

			// A double slab is compared as a single slab with the same durability, so listing the
			// slab also allows its double form.
			if (o.getItemType().equals(Material.DOUBLE_STEP)) {
				ItemStack is = new ItemStack(Material.STEP, 1, o.toItemStack().getDurability());
				o = is.getData();
			}

			boolean found = false;

			for (ItemStack i : canWalkOn) {
				i.getDurability();
				// MaterialData equality compares the type and the data value, which is why the
				// normalisation above is needed for rotated blocks to match.
				if (o.equals(i.getData())) {
					found = true;
				}

			}

			// Teleports to getSafeLocation of the latest checkpoint, otherwise to the spawnpoint
			// set through setSpawnpoint.
			if (!found) {
				Checkpoint chp = po.getLastCheckpoint();

				if (chp != null) {
					p.teleport(chp.getSafeLocation());
				} else {
					p.teleport(spawnpoint);
				}
			}
		}
	}

	/**
	 * Scales an exp amount by Multiplier.vipExpMultiplier (default 2) for holders of the
	 * permission named in the language file, otherwise by Multiplier.playerExpMultiplier (default
	 * 1); the product is rounded before widening to float, e.g. 5 * 1.5 = 7.5 gives 8.
	 */
	public float getExpMultiplied(Player p, int exp) {

		if (p.hasPermission(plugin.getLanguage().get(LanguageIds.EXPPERMISSION))) {
			return Math.round(exp * plugin.getDefConfig().getYaml().getDouble("Multiplier.vipExpMultiplier", 2));

		} else {
			return Math.round(exp * plugin.getDefConfig().getYaml().getDouble("Multiplier.playerExpMultiplier", 1));
		}

	}

	/**
	 * Same scheme for coins, where both defaults are 1, so without config entries VIP and normal
	 * players earn the same.
	 */
	public float getMoneyMultiplied(Player p, int money) {

		if (p.hasPermission(plugin.getLanguage().get(LanguageIds.COINPERMISSION))) {
			return Math.round(money * plugin.getDefConfig().getYaml().getDouble("Multiplier.vipMoneyMultiplier", 1));
		}

		else {
			return Math
					.round(money * plugin.getDefConfig().getYaml().getDouble("Multiplier.playerMoneyMultiplier", 1));
		}

	}

	/**
	 * Handles a checkpoint reported by the runner's PlayerObject for the destination. Reaching the
	 * last checkpoint in the list pays the winner, checks the arena record, ranks and pays the
	 * nearest runners, shows results and calls initEnding; any other checkpoint pays a smaller
	 * reward and may trigger the half-way alert.
	 */
	public void lowMoveEvent(final Player p, final PlayerObject po, final Location to) {
		if (status != GameStatus.STARTED) {
			return;
		}
		Checkpoint check = getPlayerObject(p).checkForCheckpoint(to);
		if (check == null) {
			return;
		}
		// indexOf + 1 == size only holds for the last checkpoint, e.g. index 6 of 7.
		if (checkpoints.indexOf(check) + 1 == checkpoints.size()) {

			if (plugin.getDefConfig().getYaml().getBoolean("Rewards.Win.enable", true)) {
				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
						plugin.getDefConfig().getYaml().getString("Rewards.Win.command").replace("%player",
								p.getName()));

			}

			// Winner pay grows with the field: with 4 players and VIP exp multiplier 2, exp is
			// round((4 + 1) * 2) = 10 and coins are round(4 * 1) = 4.
			int winnerExp = Math.round(getExpMultiplied(p, players.size() + 1));
			int winnerMoney = Math.round(getMoneyMultiplied(p, players.size()));

			p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.ARENAPLAYERWIN1).replace("%coins", String.valueOf(winnerMoney))
							.replace("%exp", String.valueOf(winnerExp)));
			// With Settings.vault, coins go through the Vault economy; otherwise
			// Utils.addUserMoney stores them. Exp goes through addUserExp in both branches.
			if (plugin.getDefConfig().getYaml().getBoolean("Settings.vault", true)) {
				addUserExp(p, winnerExp);
				SpeedRun.econ.depositPlayer(p, winnerMoney);
			} else {
				addUserExp(p, winnerExp);
				Utils.addUserMoney(p, winnerMoney);
			}

			// Finish time in tenths of a second: 65,432 ms since lastPlayed gives 654 by integer
			// division, shown as 65.4.
			int time = Math.round((System.currentTimeMillis() - lastPlayed) / 100);
			// A new record replaces this player's previous row for the arena in the times table,
			// deleting first and then inserting with NULL in the first column.
			if (time < bestTime) {
				broadcastMessage(plugin.getLanguage().get(LanguageIds.TITLE)
						+ plugin.getLanguage().get(LanguageIds.ARENARECORD).replace("%player", p.getName())
								.replace("%time", String.valueOf(time / 10F)));
				if (plugin.getDefConfig().getYaml().getBoolean("Rewards.Record.enable", true)) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							plugin.getDefConfig().getYaml().getString("Rewards.Record.command").replace("%player",
									p.getName()));

				}

				try {
					PreparedStatement delete = SpeedRun.sql.getConnection().prepareStatement("DELETE FROM "
							+ SpeedRun.sql.getTablePrefix() + "times WHERE playername=? AND arenaid=?;");
					delete.setString(1, p.getName());
					delete.setString(2, getName());
					delete.execute();
					delete.close();
					PreparedStatement insert = SpeedRun.sql.getConnection().prepareStatement(
							"INSERT INTO " + SpeedRun.sql.getTablePrefix() + "times VALUES " + "(NULL,?,?,?);");
					insert.setString(1, p.getName());
					insert.setString(2, getName());
					insert.setInt(3, time);
					insert.execute();
					insert.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			} else if ((time - 9) < bestTime) {
				// Reached when the time misses the record by less than 0.9 seconds: with bestTime
				// 654 and time 660, 651 < 654, and the message shows the gap 6 in tenths.
				broadcastMessage(plugin.getLanguage().get(LanguageIds.TITLE)
						+ plugin.getLanguage().get(LanguageIds.ARENARECORDFAIL).replace("%time",
								String.valueOf(time - bestTime)));

			}

			// Second to fourth place are the runners standing nearest to the winner at this
			// moment, among those with at least one checkpoint who are in the same world at a
			// different location; the winner's own entry is skipped because its location equals
			// pLoc.
			Player secondPlayer = null;
			double secondDistance = 99999;
			Player thirdPlayer = null;
			double thirdDistance = 99999;
			Player fourthPlayer = null;
			double fourthDistance = 99999;

			Location pLoc = p.getLocation();
			for (PlayerObject pp : players) {

				if (pp.getLastCheckpoint() == null) {
					continue;
				}

				Location ppLoc = pp.getPlayer().getLocation();
				if (pLoc != null && ppLoc != null && !pLoc.equals(ppLoc) && ppLoc.getWorld().equals(pLoc.getWorld())) {
					double ppDistance = ppLoc.distance(pLoc);
					// A closer distance shifts the current entries down one place, keeping the
					// three smallest in order; distances 8, 3 and 5 give second 3, third 5 and
					// fourth 8.
					if (secondDistance > ppDistance) {
						fourthDistance = thirdDistance;
						fourthPlayer = thirdPlayer;
						thirdDistance = secondDistance;
						thirdPlayer = secondPlayer;
						secondDistance = ppDistance;
						secondPlayer = pp.getPlayer();
					} else if (thirdDistance > ppDistance) {
						fourthDistance = thirdDistance;
						fourthPlayer = thirdPlayer;
						thirdDistance = ppDistance;
						thirdPlayer = pp.getPlayer();
					} else if (fourthDistance > ppDistance) {
						fourthDistance = ppDistance;
						fourthPlayer = pp.getPlayer();
					}

				}
			}
			int secondExp = 0;
			int secondMoney = 0;
			if (secondPlayer != null) {

				// Second place gets the winner's amounts divided by 1.5 and rounded: 10 exp
				// becomes round(6.67) = 7 and 4 coins become round(2.67) = 3.
				secondExp = Math.round(winnerExp / 1.5F);

				secondMoney = Math.round(winnerMoney / 1.5F);
				secondPlayer.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
						+ plugin.getLanguage().get(LanguageIds.ARENA2PLACE)
								.replace("%coins", String.valueOf(secondMoney)).replace("%exp", String.valueOf(secondExp)));

				if (plugin.getDefConfig().getYaml().getBoolean("Settings.vault", true)) {
					addUserExp(secondPlayer, secondExp);
					SpeedRun.econ.depositPlayer(secondPlayer, secondMoney);
				} else {
					addUserExp(secondPlayer, secondExp);
					Utils.addUserMoney(secondPlayer, secondMoney);
				}
			}
			int thirdExp = 0;
			int thirdMoney = 0;
			if (secondPlayer != null && thirdPlayer != null) {
				// Third place halves with integer division before rounding, so 10 exp gives 5 and
				// 5 coins give 2. Fourth place is named in the results but not paid.
				thirdExp = Math.round(winnerExp / 2);

				thirdMoney = Math.round(winnerMoney / 2);
				thirdPlayer.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
						+ plugin.getLanguage().get(LanguageIds.ARENA3PLACE)
								.replace("%coins", String.valueOf(thirdMoney)).replace("%exp", String.valueOf(thirdExp)));

				if (plugin.getDefConfig().getYaml().getBoolean("Settings.vault", true)) {
					addUserExp(thirdPlayer, thirdExp);
					SpeedRun.econ.depositPlayer(thirdPlayer, thirdMoney);
				} else {
					addUserExp(thirdPlayer, thirdExp);
					Utils.addUserMoney(thirdPlayer, thirdMoney);
				}
			}

			// Every player, the winner included, gets the result title and the ranking lines;
			// timings of 20, 50 and 20 are sent before the title.
			for (PlayerObject pl : players) {
				TitleManager.sendTimings(pl.getPlayer(), 20, 50, 20);
				TitleManager.sendTitle(pl.getPlayer(),
						"{\"text\":\"\",\"extra\":[{\"text\":\""
								+ plugin.getLanguage().get(LanguageIds.ARENARESULTTITLE).replace("%player", p.getName())
								+ "\"}]}");
				TitleManager.sendSubTitle(pl.getPlayer(),
						"{\"text\":\"\",\"extra\":[{\"text\":\""
								+ plugin.getLanguage().get(LanguageIds.ARENARESULTSUBTITLE).replace("%player",
										p.getName())
								+ "\"}]}");

				pl.getPlayer().sendMessage(plugin.getLanguage().get(LanguageIds.ARENARESULTS1));

				pl.getPlayer().sendMessage(
						plugin.getLanguage().get(LanguageIds.ARENARESULTS2).replace("%player", p.getName()));
				if (secondPlayer != null) {
					pl.getPlayer().sendMessage(
							plugin.getLanguage().get(LanguageIds.ARENARESULTS3).replace("%player", secondPlayer.getName()));

				}
				if (thirdPlayer != null) {
					pl.getPlayer().sendMessage(
							plugin.getLanguage().get(LanguageIds.ARENARESULTS4).replace("%player", thirdPlayer.getName()));
				}
				if (fourthPlayer != null) {
					pl.getPlayer().sendMessage(
							plugin.getLanguage().get(LanguageIds.ARENARESULTS5).replace("%player", fourthPlayer.getName()));
				}

				pl.getPlayer().sendMessage(plugin.getLanguage().get(LanguageIds.ARENARESULTS6));

			}
			Location loc = p.getLocation();
			// A large purple ball firework is spawned at the winner and detonated at once.
			final Firework firework = p.getWorld().spawn(loc, Firework.class);

			final FireworkMeta data = firework.getFireworkMeta();

			data.addEffects(new FireworkEffect[] {
					FireworkEffect.builder().withColor(Color.PURPLE).with(FireworkEffect.Type.BALL_LARGE).build() });

			data.setPower(2);
			firework.setFireworkMeta(data);
			firework.detonate();
			if (plugin.getDefConfig().getYaml().getBoolean("Particles.Winner.enable", true)) {
				final World w = p.getWorld();
				String effect = plugin.getDefConfig().getYaml().getString("Particles.Winner.type");
				effect = effect.toUpperCase();
				// Effect.valueOf needs the configured name to match an Effect constant after
				// upper-casing; an unknown name throws IllegalArgumentException here, before the
				// repeating task is scheduled or initEnding runs.
				final Effect effectType = Effect.valueOf(effect);
				final int taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
					// time counts down from 12; each run, every 2 ticks, plays one of twelve
					// points on a circle of radius 1 two blocks above the winner, 30 degrees
					// apart, so a full circle takes 24 ticks.
					private int time = 12;

					public void run() {
						Location l = p.getLocation();
						l.setY(l.getY() + 2);
						Location loc1 = new Location(w, l.getX() + 1, l.getY(), l.getZ());
						Location loc2 = new Location(w, l.getX() + 0.86, l.getY(), l.getZ() + 0.5);
						Location loc3 = new Location(w, l.getX() + 0.5, l.getY(), l.getZ() + 0.86);
						Location loc4 = new Location(w, l.getX(), l.getY(), l.getZ() + 1);
						Location loc5 = new Location(w, l.getX() - 0.5, l.getY(), l.getZ() + 0.86);
						Location loc6 = new Location(w, l.getX() - 0.86, l.getY(), l.getZ() + 0.5);
						Location loc7 = new Location(w, l.getX() - 1, l.getY(), l.getZ());
						Location loc8 = new Location(w, l.getX() - 0.86, l.getY(), l.getZ() - 0.5);
						Location loc9 = new Location(w, l.getX() - 0.5, l.getY(), l.getZ() - 0.86);
						Location loc10 = new Location(w, l.getX(), l.getY(), l.getZ() - 1);
						Location loc11 = new Location(w, l.getX() + 0.5, l.getY(), l.getZ() - 0.86);
						Location loc12 = new Location(w, l.getX() + 0.86, l.getY(), l.getZ() - 0.5);
						if (time == 12) {
							w.playEffect(loc1, effectType, 1);
						}
						if (time == 11) {
							w.playEffect(loc2, effectType, 1);
						}
						if (time == 10) {
							w.playEffect(loc3, effectType, 1);
						}
						if (time == 9) {
							w.playEffect(loc4, effectType, 1);
						}
						if (time == 8) {
							w.playEffect(loc5, effectType, 1);
						}
						if (time == 7) {
							w.playEffect(loc6, effectType, 1);
						}
						if (time == 6) {
							w.playEffect(loc7, effectType, 1);
						}
						if (time == 5) {
							w.playEffect(loc8, effectType, 1);
						}
						if (time == 4) {
							w.playEffect(loc9, effectType, 1);
						}
						if (time == 3) {
							w.playEffect(loc10, effectType, 1);
						}
						if (time == 2) {
							w.playEffect(loc11, effectType, 1);
						}
						if (time == 1) {
							w.playEffect(loc12, effectType, 1);
						}
						// At 0 the first point is played again and time is set back to 12, which
						// the decrement below turns into 11, so the next run continues with the
						// second point.
						if (time == 0) {

							w.playEffect(loc1, effectType, 1);

							time += 12;

						}

						time--;
					}

				}, 2L, 2L);
				// The circle is stopped by cancelling its task after 300 ticks.
				Bukkit.getScheduler().runTaskLater(SpeedRun.instance, new Runnable() {

					public void run() {
						Bukkit.getScheduler().cancelTask(taskID);
					}
				}, 300);
			}
			// initEnding runs at once; the particle circle keeps going for its 300 ticks because
			// it does not check the arena status.
			initEnding();

		} else {

			String sound = plugin.getDefConfig().getYaml().getString("Sounds.soundcheckpoint");
			// The configured name must match a Sound constant; volume 1.0 and pitch 0.0 are fixed.
			p.playSound(p.getLocation(), Sound.valueOf(sound), 1.0F, 0.0F);

			// Checkpoint exp is the scaled index times 2 plus a flat 5: the fourth checkpoint
			// (index 3) with multiplier 1 gives 6 + 5 = 11; coins are the scaled value of 2.
			int exp = Math.round(getExpMultiplied(p, checkpoints.indexOf(check) * 2)) + 5;

			int money = Math.round(getMoneyMultiplied(p, 2));

			if (plugin.getDefConfig().getYaml().getBoolean("Settings.vault", true)) {
				addUserExp(p, exp);
				SpeedRun.econ.depositPlayer(p, money);
			} else {
				addUserExp(p, exp);
				Utils.addUserMoney(p, money);
			}
			if (plugin.getDefConfig().getYaml().getBoolean("Rewards.CheckPoint.enable", true)) {
				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
						plugin.getDefConfig().getYaml().getString("Rewards.CheckPoint.command").replace("%player",
								p.getName()));
			}

			p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
					+ plugin.getLanguage().get(LanguageIds.ARENACHECKPOINT).replace("%coins", String.valueOf(money))
							.replace("%exp", String.valueOf(exp)));

			// The middle checkpoint is index size / 2 with integer division, e.g. index 3 of 7 or
			// index 4 of 8; only the first runner to reach it triggers the alert this round.
			if (checkpoints.size() / 2 == checkpoints.indexOf(check)) {
				if (!halfReached) {

					halfReached = true;
					for (PlayerObject pl : players) {
						TitleManager.sendTimings(pl.getPlayer(), 20, 50, 20);

						TitleManager.sendSubTitle(pl.getPlayer(),
								"{\"text\":\"\",\"extra\":[{\"text\":\""
										+ plugin.getLanguage().get(LanguageIds.ARENAQUICKERALERTTITLE).replace("%player",
												p.getName())
										+ "\"}]}");

					}
					broadcastMessage(plugin.getLanguage().get(LanguageIds.TITLE)
							+ plugin.getLanguage().get(LanguageIds.ARENAQUICKERALERT).replace("%player", p.getName()));

				}

			}

		}
	}

	/**
	 * Shared by every arena; adminMode adds a player and playerJoin removes them again.
	 */
	public static List<Player> adminMode = new ArrayList<Player>();

	public static void adminMode(Player p) {
		adminMode.add(p);
	}

	/**
	 * Begins a round when the arena is WAITING and has Settings.minplayers players, or forced is
	 * set. It shows the three best times from the times table, then after Settings.startdelay
	 * seconds starts a task that runs once a second, counts down, freezes players on the course
	 * spawnpoint and finally releases them and switches to STARTED.
	 */
	public synchronized void initStarting() {
		// Delay in ticks at 20 per second, e.g. startdelay 15 gives 300 ticks.
		int timer = (plugin.getDefConfig().getYaml().getInt("Settings.startdelay") * 20);
		if (status != GameStatus.WAITING) {
			return;
		}
		if (getPlayers().size() < plugin.getDefConfig().getYaml().getInt("Settings.minplayers") && !forced) {
			return;
		}
		status = GameStatus.STARTING;
		// The query lists the three lowest times for this arena; the first row also becomes
		// bestTime, which the record check in lowMoveEvent compares against.
		ResultSet result = SpeedRun.sql
				.sqlQuery("SELECT playername,time FROM " + SpeedRun.sql.getTablePrefix() + "times"
						+ " WHERE arenaid=\"" + getName() + "\" ORDER BY time ASC LIMIT 0,3;");

		ArrayList<String> bcast = new ArrayList<String>();

		int nr = 0;

		bcast.add(plugin.getLanguage().get(LanguageIds.ARENARECORDTABLE).replace("%arena", getName()));

		try {
			if (result != null) {

				while (result.next()) {
					nr++;

					float time = result.getInt("time") / 10F;

					if (nr == 1) {
						// The time column is in tenths; dividing by 10F and multiplying back gives
						// the same integer, e.g. 654 becomes 65.4 and then 654.
						bestTime = Math.round(time * 10);
					}
					bcast.add(plugin.getLanguage().get(LanguageIds.ARENARECORDTABLEPLACE)
							.replace("%nr", String.valueOf(nr)).replace("%time", String.valueOf(time))
							.replace("%player", result.getString("playername")));
				}
				if (nr == 0) {
					bcast.add(plugin.getLanguage().get(LanguageIds.ARENARECORDTABLE1));
				}
			} else {
				plugin.getLogger().warning("Result from MySQL is null!");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		bcast.add(plugin.getLanguage().get(LanguageIds.ARENARECORDTABLE2));

		String[] array = bcast.toArray(new String[0]);

		for (PlayerObject po : players) {
			po.getPlayer().sendMessage(array);
		}

		for (PlayerObject player : players) {

			Player p = player.getPlayer();
			// The first title shows startdelay + 10, about the total seconds until release: the
			// delay plus ten one-second countdown steps.
			TitleManager.sendTitle(p,
					"{\"text\":\"\",\"extra\":[{\"text\":\""
							+ String.valueOf(plugin.getDefConfig().getYaml().getInt("Settings.startdelay") + 10)
							+ "\",\"color\":\"" + plugin.getLanguage().get(LanguageIds.ARENASTARTTIMERCOLOR)
							+ "\"}]}");
			TitleManager.sendSubTitle(p,
					"{\"text\":\"\",\"extra\":[{\"text\":\" \",\"color\":\"\"}]}");

		}
		Bukkit.getScheduler().runTaskLater(SpeedRun.instance, new Runnable() {

			public void run() {
				startingTask = Bukkit.getScheduler().runTaskTimer(SpeedRun.instance, new Runnable() {

					public void run() {

						// Each run first rechecks the player count; falling short without forced
						// cancels the countdown and hands over to initEnding, which moves the
						// STARTING arena to ENDING.
						if (getPlayers().size() < plugin.getDefConfig().getYaml().getInt("Settings.minplayers")
								&& !forced) {
							startingTask.cancel();
							startingCount = 0;
							initEnding();
							return;
						}
						for (PlayerObject player : players) {
							Player p = player.getPlayer();
							CraftPlayer craftPlayer = (CraftPlayer) p;
							// Clients not on version 47 get chat messages at steps 0, 5, 7, 8 and
							// 9, reading 10, 5, 3, 2 and 1; every player gets the number as a
							// title on each step up to 9.
							if ((startingCount == 0 || startingCount == 5
									|| (startingCount >= 7 && startingCount < 10))) {
								if (craftPlayer.getHandle().playerConnection.networkManager.getVersion() != 47) {

									int timer = Math.abs(10 - startingCount);
									p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE)
											+ plugin.getLanguage().get(LanguageIds.ARENASTARTTIMER1)
													.replace("%time", String.valueOf(timer)));
								}

							}

							if (startingCount <= 9) {
								TitleManager.sendTitle(p,
										"{\"text\":\"\",\"extra\":[{\"text\":\"" + Math.abs(10 - startingCount)
												+ "\",\"color\":\""
												+ plugin.getLanguage().get(LanguageIds.ARENASTARTTIMERCOLOR)
												+ "\"}]}");
								TitleManager.sendSubTitle(p,
										"{\"text\":\"\",\"extra\":[{\"text\":\" \",\"color\":\"\"}]}");

							}

							// At step 10 the start title and the Sounds.soundstart sound replace
							// the number.
							if (startingCount == 10) {
								TitleManager.sendTitle(p,
										"{\"text\":\"\",\"extra\":[{\"text\":\""
												+ plugin.getLanguage().get(LanguageIds.ARENASTARTTIMER2)
												+ "\",\"color\":\""
												+ plugin.getLanguage().get(LanguageIds.ARENASTARTTIMERCOLOR2)
												+ "\"}]}");
								String sound = plugin.getDefConfig().getYaml()
										.getString("Sounds.soundstart");
								p.playSound(p.getLocation(), Sound.valueOf(sound), 1.0F, 0.0F);
							}

						}
						startingCount++;
						// After step 5 runs, players are placed on the course spawnpoint with walk
						// speed 0 so they wait frozen; steps 6 to 9 then play a note each.
						if (startingCount == 6) {
							for (PlayerObject player : players) {
								Player p = player.getPlayer();
								p.teleport(spawnpoint);
								p.setWalkSpeed(0);
							}
						} else if (startingCount > 10) {
							// After step 10 the round starts: speed and an endless jump effect at
							// the arena's boost are applied, status becomes STARTED and lastPlayed
							// is stamped before the particle and timer tasks begin, since both
							// only start when the status is already STARTED.
							for (PlayerObject player : players) {
								Player p = player.getPlayer();
								p.teleport(spawnpoint);
								p.setWalkSpeed(getWalkSpeed());
								p.addPotionEffect(
										new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, getJumpBoost()));
								p.setSprinting(true);

								Utils.setDurability(p.getInventory(), Material.LEATHER_BOOTS, 1);
							}

							status = GameStatus.STARTED;
							lastPlayed = System.currentTimeMillis();

							broadcastMessage(plugin.getLanguage().get(LanguageIds.TITLE)
									+ plugin.getLanguage().get(LanguageIds.ARENALERT1));
							if (plugin.getDefConfig().getYaml().getBoolean("Particles.CheckPoint.enable", true)) {
								initParticles();
							}
							initTimeUpdate();
							halfReached = false;
							// startingCount and halfReached are reset so the next countdown and
							// half-way alert start fresh.
							startingCount = 0;
							startingTask.cancel();
						} else if (startingCount > 6) {
							for (PlayerObject player : players) {
								Player p = player.getPlayer();
								p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 1.0F);
							}

						}
					}
				}, 2, 20L);

			}
		}, timer);
	}

	/**
	 * Skips the countdown: with startingCount preset to 12 and forced set, the first countdown run
	 * shows no step and increments to 13, which is above 10, so the round starts about two ticks
	 * after the start delay. Does nothing when already STARTING, initStarting still needs WAITING,
	 * and forced stays set until initEnding clears it.
	 */
	public void instantStart() {
		if (status != GameStatus.STARTING) {
			startingCount = 12;
			forced = true;
			initStarting();
		}
	}

	/**
	 * Every 15 ticks draws the configured particle over each checkpoint, one per block column
	 * across its x and z range, one block above its minimum corner; a max exceeding min by 2 in x
	 * and 1 in z gives 3 × 2 = 6 points. The task cancels itself once the status leaves STARTED,
	 * and type names not listed produce nothing.
	 */
	public synchronized void initParticles() {
		if (status == GameStatus.STARTED) {
			particleTask = Bukkit.getScheduler().runTaskTimer(SpeedRun.instance, new Runnable() {

				public void run() {
					if (status != GameStatus.STARTED) {
						particleTask.cancel();

						return;
					}
					for (int i = 0; i < checkpoints.size(); i++) {
						Checkpoint check = checkpoints.get(i);
						Location min = check.min();
						Location max = check.max();
						for (int x = 0; x <= max.getX() - min.getX(); x++) {
							for (int z = 0; z <= max.getZ() - min.getZ(); z++) {
								Location loc = new Location(min.getWorld(), min.getX() + x, min.getY() + 1,
										min.getZ() + z);

								// The first test uses getString and the others get; each reads the
								// same config value again for every location.
								if (plugin.getDefConfig().getYaml().getString("Particles.CheckPoint.type")
										.equals("angryvillager")) {
									ParticleEffects.sendToLocation(ParticleEffects.ANGRY_VILLAGER, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("crit")) {
									ParticleEffects.sendToLocation(ParticleEffects.CRITICAL_HIT, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("driplava")) {
									ParticleEffects.sendToLocation(ParticleEffects.DRIP_LAVA, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("dripwater")) {
									ParticleEffects.sendToLocation(ParticleEffects.DRIP_WATER, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("enchanttable")) {
									ParticleEffects.sendToLocation(ParticleEffects.ENCHANTMENT_TABLE, loc, 0, 0, 0, 1,
											10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("explode")) {
									ParticleEffects.sendToLocation(ParticleEffects.EXPLODE, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("flame")) {
									ParticleEffects.sendToLocation(ParticleEffects.FIRE, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("happyvillager")) {
									ParticleEffects.sendToLocation(ParticleEffects.GREEN_SPARKLE, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("heart")) {
									ParticleEffects.sendToLocation(ParticleEffects.HEART, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("hugeexplosion")) {
									ParticleEffects.sendToLocation(ParticleEffects.HUGE_EXPLODE, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("instantspell")) {
									ParticleEffects.sendToLocation(ParticleEffects.INSTANT_SPELL, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("largeexplode")) {
									ParticleEffects.sendToLocation(ParticleEffects.LARGE_EXPLODE, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("largesmoke")) {
									ParticleEffects.sendToLocation(ParticleEffects.LARGE_SMOKE, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("lava")) {
									ParticleEffects.sendToLocation(ParticleEffects.LAVA_SPARK, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("magiccrit")) {
									ParticleEffects.sendToLocation(ParticleEffects.MAGIC_CRITICAL_HIT, loc, 0, 0, 0, 1,
											10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("mobspell")) {
									ParticleEffects.sendToLocation(ParticleEffects.MOB_SPELL, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("note")) {
									ParticleEffects.sendToLocation(ParticleEffects.NOTE_BLOCK, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("firework")) {
									ParticleEffects.sendToLocation(ParticleEffects.FIREWORK_SPARK, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("reddust")) {
									ParticleEffects.sendToLocation(ParticleEffects.REDSTONE_DUST, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("slime")) {
									ParticleEffects.sendToLocation(ParticleEffects.SLIME, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("snowballpoof")) {
									ParticleEffects.sendToLocation(ParticleEffects.SNOWBALL_HIT, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("spell")) {
									ParticleEffects.sendToLocation(ParticleEffects.SPELL, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type").equals("splash")) {
									ParticleEffects.sendToLocation(ParticleEffects.SPLASH, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("suspend")) {
									ParticleEffects.sendToLocation(ParticleEffects.SUSPEND, loc, 0, 0, 0, 1, 10);
								}
								if (plugin.getDefConfig().getYaml().get("Particles.CheckPoint.type")
										.equals("townaura")) {
									ParticleEffects.sendToLocation(ParticleEffects.TOWN_AURA, loc, 0, 0, 0, 1, 10);
								}
							}
						}
					}
				}

			}, 0L, 15L);
		}
	}

	/**
	 * Every 2 ticks sends each runner an action-bar message with the time since lastPlayed rounded
	 * to one decimal, and stops itself when the round is no longer STARTED.
	 */
	public synchronized void initTimeUpdate() {
		if (status == GameStatus.STARTED) {

			timerTask = Bukkit.getScheduler().runTaskTimer(SpeedRun.instance, new Runnable() {

				public void run() {
					if (status != GameStatus.STARTED) {
						timerTask.cancel();

						return;
					}

					double time = (System.currentTimeMillis() - lastPlayed);
					time = time / 1000.0;

					double percent = (((time / 10.0) * 100) % 100);
					if (percent < 5) {
						percent = 5;
					}

					time = Math.round(time * 10) / 10.0;
					String unit = plugin.getLanguage().get(LanguageIds.ARENASEC1);
					// Unit wording: exactly 1.0 uses ARENASEC2, above 1 and below 5 uses ARENASEC3
					// (e.g. 3.4), and everything else, including 0.6 and 5.0, uses ARENASEC1.
					if (time == 1) {
						unit = plugin.getLanguage().get(LanguageIds.ARENASEC2);
					} else if (time > 1 && time < 5) {
						unit = plugin.getLanguage().get(LanguageIds.ARENASEC3);
					}
					String msg = plugin.getLanguage().get(LanguageIds.ARENALERT2)
							.replace("%time", String.valueOf(time)).replace("%sec", unit);

					for (PlayerObject po : players) {
						sendActionBar(po.getPlayer(), msg);
					}
				}

			}, 0L, 2L);
		}
	}

	/**
	 * Sends the message as a JSON text component in a chat packet with position 2, and only to
	 * clients whose network manager reports version 47; others receive nothing.
	 */
	public static void sendActionBar(Player player, String message) {
		CraftPlayer p = (CraftPlayer) player;
		if (p.getHandle().playerConnection.networkManager.getVersion() != 47) {
			return;
		}
		IChatBaseComponent cbc = ChatSerializer.a("{\"text\": \"" + message + "\"}");
		PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, 2);
		p.getHandle().playerConnection.sendPacket(ppoc);
	}

	/**
	 * Ends a round or aborts a countdown. It cancels the timer and particle tasks and clears
	 * forced; a STARTING arena becomes ENDING, and an ENDING or STARTED arena freezes its players,
	 * after 5 seconds sends them back to GameSpawn and sets WAITING, and after 5.5 seconds has
	 * them join the next arena and starts its countdown. In WAITING or DISABLED nothing more
	 * happens.
	 */
	public void initEnding() {
		forced = false;
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (particleTask != null) {
			particleTask.cancel();
		}
		if (status == GameStatus.STARTING) {
			status = GameStatus.ENDING;
			if (startingTask != null) {
				startingTask.cancel();
			}
			startingCount = 0;
		}

		if (status == GameStatus.STARTED || status == GameStatus.ENDING) {
			status = GameStatus.ENDING;
			// Arenas are ordered by lastPlayed ascending, least recently started first;
			// SpeedRun.areny itself is reordered.
			Collections.sort(SpeedRun.areny, new Comparator<Game>() {

				public int compare(Game first, Game second) {
					return Math.round(first.getLastPlayed() - second.getLastPlayed());
				}
			});
			Game n = null;

			// The next arena is drawn at random from the first five, or from all of them when
			// there are five or fewer.
			if (SpeedRun.areny.size() > 5) {
				n = SpeedRun.areny.get(new Random(System.nanoTime()).nextInt(5));
			} else {
				n = (SpeedRun.areny.get(new Random(System.nanoTime()).nextInt(SpeedRun.areny.size())));
			}

			// If the draw is this arena and another follows it in the list, that one is taken;
			// otherwise, if it is this arena or not WAITING, the first arena is used, which may be
			// this arena and is not checked for WAITING again.
			if (n == this && SpeedRun.areny.size() > SpeedRun.areny.indexOf(this) + 1) {
				n = SpeedRun.areny.get(SpeedRun.areny.indexOf(this) + 1);
			} else if (n == this || !n.getStatus().equals(GameStatus.WAITING)) {
				n = SpeedRun.areny.get(0);
			}
			final Game next = n;

			for (PlayerObject player : players) {

				Player p = player.getPlayer();
				p.setWalkSpeed(0);
				p.setFlySpeed(0);
				String sound = plugin.getDefConfig().getYaml().getString("Sounds.soundfinish");
				p.playSound(p.getLocation(), Sound.valueOf(sound), 1.0F, 0.0F);
			}
			if (Bukkit.getPluginManager().isPluginEnabled(SpeedRun.instance)) {
				// The 10-tick gap between the two tasks orders the steps: this arena is WAITING
				// and empty before anyone joins the next one, which matters when the next arena is
				// this one.
				Bukkit.getScheduler().runTaskLater(SpeedRun.instance, new Runnable() {

					public void run() {
						for (PlayerObject player : players) {
							lastgame.add(player);
							endPlayer(player);
						}
						setStatus(GameStatus.WAITING);
						players.clear();

					}
				}, 100);
				Bukkit.getScheduler().runTaskLater(SpeedRun.instance, new Runnable() {

					public void run() {
						for (PlayerObject player : lastgame) {
							next.playerJoin(player.getPlayer());
						}
						lastgame.clear();

						next.initStarting();
					}
				}, 110);
			} else {
				// Bukkit refuses to schedule tasks for a disabled plugin, so here the same steps
				// run at once.
				for (PlayerObject player : players) {
					endPlayer(player);
					next.playerJoin(player.getPlayer());
				}
				players.clear();
				next.initStarting();
				setStatus(GameStatus.WAITING);
			}
		}
	}

	/**
	 * Returns one player to the GameSpawn location, resets their green score entry and restores
	 * walk and fly speed to 0.2; it leaves players untouched, which both callers clear afterwards.
	 */
	private void endPlayer(PlayerObject po) {
		Player p = po.getPlayer();
		String name = p.getName();
		if (name.length() > 13) {
			name = name.substring(0, 13);
		}

		if (plugin.getDefConfig().getYaml().getBoolean("ScoreBoard.enable", true)) {

			scoreboard.resetScores(ChatColor.GREEN + name);
		}
		Location loc = new Location(Bukkit.getServer()
				.getWorld(plugin.getDefConfig().getYaml().getString("GameSpawn.world")),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.x"),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.y"),
				plugin.getDefConfig().getYaml().getDouble("GameSpawn.spawnpoint.z"),
				plugin.getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.yaw"),
				plugin.getDefConfig().getYaml().getInt("GameSpawn.spawnpoint.pitch"));
		p.teleport(loc);
		p.setWalkSpeed(0.2F);
		p.setFlySpeed(0.2F);
	}

	/**
	 * Adds exp to the player's users row and announces a milestone level. Milestones are every
	 * 10th level below 30, every 5th from 30, every 2nd from 60 and every level from 80: 29 to 30
	 * announces, 33 to 34 does not, 61 to 62 does. Only the new level is tested, so 18 to 21 skips
	 * 20. Zero or negative values do nothing.
	 */
	public void addUserExp(Player p, int value) {
		if (value > 0) {
			int exp = Utils.getUserExp(p);
			int oldLvl = Utils.getLevelFromExp(exp);
			int newLvl = Utils.getLevelFromExp(exp + value);

			int musthave = 10;
			if (newLvl >= 30) {
				musthave = 5;

			}
			if (newLvl >= 60) {
				musthave = 2;

			}
			if (newLvl >= 80) {
				musthave = 1;

			}

			if (newLvl % musthave == 0 && oldLvl < newLvl) {
				String[] msg = new String[3];
				// Level colour names come from the language file and must match ChatColor
				// constants; levels 5, 25 and 50 switch to the next colour.
				ChatColor color = ChatColor.valueOf(plugin.getLanguage().get(LanguageIds.LVLCOLOR));
				if (newLvl >= 5) {
					color = ChatColor.valueOf(plugin.getLanguage().get(LanguageIds.LVLCOLOR5));
				}
				if (newLvl >= 25) {
					color = ChatColor.valueOf(plugin.getLanguage().get(LanguageIds.LVLCOLOR25));
				}
				if (newLvl >= 50) {
					color = ChatColor.valueOf(plugin.getLanguage().get(LanguageIds.LVLCOLOR50));
				}

				msg[0] = plugin.getLanguage().get(LanguageIds.ALERT20);
				msg[1] = plugin.getLanguage().get(LanguageIds.ALERT13).replace("%player", p.getName())
						.replace("%color", String.valueOf(color)).replace("%exp", String.valueOf(newLvl));
				msg[2] = plugin.getLanguage().get(LanguageIds.ALERT20);

				String[] msg2 = new String[3];
				msg2[0] = plugin.getLanguage().get(LanguageIds.ALERT20);

				msg2[1] = plugin.getLanguage().get(LanguageIds.ALERT16).replace("%color", String.valueOf(color))
						.replace("%exp", String.valueOf(newLvl));
				msg2[2] = plugin.getLanguage().get(LanguageIds.ALERT20);
				// The player gets the ALERT16 wording, every other online player the ALERT13
				// wording with the player's name.
				p.sendMessage(msg2);

				for (Player pl : Bukkit.getOnlinePlayers()) {
					if (pl != p) {
						pl.sendMessage(msg);
					}
				}

			}

			try {
				// The stored exp is raised with exp=exp+? in SQL, after the levels above were
				// worked out from Utils.getUserExp.
				String q = "UPDATE " + SpeedRun.sql.getTablePrefix() + "users" + " SET exp=exp+? WHERE playername=?;";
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
	 * Returns the live list itself, so changes by callers change the arena.
	 */
	public List<PlayerObject> getPlayers() {
		return players;
	}

	public Location getSpawnpoint() {
		return spawnpoint;
	}

	/**
	 * Linear search by Player equality; null when the player is not in this arena.
	 */
	public PlayerObject getPlayerObject(Player p) {
		for (PlayerObject player : players) {
			if (player.getPlayer().equals(p)) {
				return player;
			}
		}
		return null;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	/**
	 * Sends only to this arena's players, not to the whole server.
	 */
	private void broadcastMessage(String msg) {
		for (PlayerObject player : players) {
			player.getPlayer().sendMessage(msg);
		}
	}

	public long getLastPlayed() {
		return lastPlayed;
	}

	public List<ItemStack> getCanWalkOn() {
		return canWalkOn;
	}

	private void broadcastMessage(String[] msg) {
		for (PlayerObject player : players) {
			player.getPlayer().sendMessage(msg);
		}
	}

	/**
	 * Sends to every player except the given PlayerObject, compared by reference.
	 */
	private void broadcastMessageExcluding(String[] msg, PlayerObject p) {
		for (PlayerObject player : players) {
			if (player != p) {
				player.getPlayer().sendMessage(msg);
			}
		}
	}

	/**
	 * Plays the sound at each player's own location at volume 1.0.
	 */
	private void broadcastSound(Sound s, float pitch) {
		for (PlayerObject po : players) {
			Player p = po.getPlayer();
			p.playSound(p.getLocation(), s, 1.0F, pitch);
		}
	}

	public GameStatus getStatus() {
		return status;
	}

	public List<Checkpoint> getCheckpoints() {
		return checkpoints;
	}

	/**
	 * Null for players outside this arena; the spawnpoint when they have no checkpoint yet, else
	 * the checkpoint's safe location, the same target highMoveEvent uses.
	 */
	public Location getLastCheckpoint(Player p) {
		PlayerObject po = getPlayerObject(p);
		if (po != null) {
			Checkpoint chp = po.getLastCheckpoint();
			if (chp != null) {
				return chp.getSafeLocation();
			}
			return spawnpoint;
		}
		return null;
	}

	/**
	 * Same search as getPlayerObject, returning whether it found a match.
	 */
	public boolean containPlayer(Player p) {
		for (PlayerObject player : players) {
			if (player.getPlayer().equals(p)) {
				return true;
			}
		}
		return false;
	}

	public int getJumpBoost() {
		return jumpBoost;
	}

	public void setStatus(GameStatus status) {
		this.status = status;
	}

	public void setSpawnpoint(Location point) {
		spawnpoint = point;
	}

	/**
	 * Duplicates by equals are ignored, so adding a checkpoint again keeps its first position in
	 * the route.
	 */
	public void addCheckpoint(Checkpoint check) {
		if (!checkpoints.contains(check)) {
			checkpoints.add(check);
		}
	}

	/**
	 * Replaces the list reference itself; later addCanWalkOn calls add to the list passed in here.
	 */
	public void setCanWalkOn(List<ItemStack> blocks) {
		canWalkOn = blocks;
	}

	public void setWalkSpeed(float walkSpeed) {
		this.walkSpeed = walkSpeed;
	}

	/**
	 * Skipped when an equal ItemStack is already present.
	 */
	public void addCanWalkOn(ItemStack item) {
		if (!canWalkOn.contains(item)) {
			canWalkOn.add(item);
		}
	}

	public void setJumpBoost(int value) {
		this.jumpBoost = value;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public String getName() {
		return name;
	}

	/**
	 * Inserts a users row with zero coins, exp and haspaid for a player name not yet in the table;
	 * an existing row is left unchanged. SQL errors are printed and not rethrown.
	 */
	public static void createPlayerInDatabase(Player p) {
		try {
			PreparedStatement query = SpeedRun.sql.getConnection().prepareStatement(
					"SELECT playername FROM " + SpeedRun.sql.getTablePrefix() + "users" + " WHERE playername=?;");
			query.setString(1, p.getName());
			ResultSet result = query.executeQuery();
			if (!result.next()) {
				String q = "INSERT INTO " + SpeedRun.sql.getTablePrefix() + "users "
						+ "(playername, coins, exp, haspaid) " + "VALUES(?,?,?,?);";
				PreparedStatement pstmt = SpeedRun.sql.getConnection().prepareStatement(q);

				pstmt.setString(1, p.getName());

				pstmt.setInt(2, 0);
				pstmt.setInt(3, 0);
				pstmt.setInt(4, 0);
				pstmt.execute();
				pstmt.close();
			}
			query.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
