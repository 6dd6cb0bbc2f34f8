/*
 * Plays RyanProof 5 through Server.play: each test feeds console lines such as "alice join" or
 * "bob break 1 64 1" to a fresh server, then checks the printed text and the YAML files written
 * under plugins/RyanProof. Colour codes are dropped from the printed text, and each player's
 * messages start "[to name]". Each play call makes a new server with its own players, ops and
 * permissions. Files persist until the @Before method deletes them, so a test can restart the
 * server and see what was saved.
 */
package me.evrilin.RyanProof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/** Each job of RyanProof 5 played from the console of the stand-in server. */
public class ProtectionTest {

	@Before
	public void emptyPluginsFolder() throws IOException {
		if (new File("plugins").exists()) {
			// Sorting the walked paths in reverse puts every file ahead of its folder, since
			// File.delete leaves a folder that still has entries.
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	private static String play(String... lines) throws Exception {
		// The Server constructor points Bukkit.server at the new server, so Bukkit.getWorld in a
		// test reads the world of the last play call.
		return Server.play(new File("classes"), lines);
	}

	private static FileConfiguration yml(String path) {
		return YamlConfiguration.loadConfiguration(new File("plugins/RyanProof/" + path));
	}

	private static int count(String out, String text) {
		// The -1 limit keeps trailing empty pieces, so a match at the very end still counts: "a x
		// b x" split on "x" gives three pieces, hence 2; quote makes brackets in text literal.
		return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void startAndStop() throws Exception {
		String out = play("stop");
		assertTrue(out.contains("[RyanProof] Plugin Enabled!"));
		assertTrue(out.contains("[RyanProof] Plugin Disabled!"));
		// The false default makes this fail unless the first start wrote worlds.world: true to
		// config.yml.
		assertTrue(yml("config.yml").getBoolean("worlds.world", false));
	}

	@Test
	public void rpListsTheCommandsToPlayersOnly() throws Exception {
		String out = play("alice join", "alice /rp", "console /rp");
		assertTrue(out.contains("[to alice] RyanProof verison 5 build 1"));
		assertTrue(out.contains("[to console] [RP] This command can only be run by a player."));
	}

	@Test
	public void allowAndRemoveTrust() throws Exception {
		String out = play("alice join", "alice /allow Bob");
		assertTrue(out.contains("[to alice] [RP] Bob now can edit all your blocks."));
		// The key is bob, not Bob, matching the lower-cased breaker name AntiGrief checks.
		assertTrue(yml("config.yml").getBoolean("allow.alice.bob", false));
		// A new server forgets who was online, so alice joins again before /remove.
		out = play("alice join", "alice /remove Bob");
		assertTrue(out.contains("[to alice] [RP] Bob can no longer edit your blocks."));
		assertNull(yml("config.yml").getString("allow.alice.bob"));
	}

	@Test
	public void allowNeedsExactlyOneName() throws Exception {
		String out = play("alice join", "alice /allow", "alice /allow Bob Carol");
		// Both no name and two names make onCommand return false, so Server.command sends the
		// usage with <command> replaced by allow, once per line.
		assertEquals(2, count(out, "[to alice] /allow [PlayerName]"));
		assertNull(yml("config.yml").getString("allow.alice"));
	}

	@Test
	public void toggleSwitchesProtection() throws Exception {
		String out = play("alice join", "alice /toggle", "alice /toggle");
		assertTrue(out.contains("[to alice] [RP] Your blocks will no longer be protected.\n[to alice] [RP] Your blocks will now be protected as you place them."));
	}

	@Test
	public void watchersSeeCommands() throws Exception {
		// carol is made op before joining; the join line copies her op status from the server's
		// list.
		String out = play("carol op", "carol join", "bob join", "carol /rpcommands", "bob /rp", "carol /rpcommands", "bob /toggle");
		assertTrue(out.contains("[to carol] [RP] You are now watching commands."));
		assertTrue(out.contains("[to carol] [RP] bob issued the command: /rp."));
		assertTrue(out.contains("[to carol] [RP] You are no longer watching commands."));
		assertFalse(out.contains("issued the command: /toggle"));
	}

	@Test
	public void lookupTool() throws Exception {
		String out = play("alice join", "carol op", "carol join", "carol /rptool", "carol click left 5 64 5", "alice place STONE 6 64 5",
				"carol click right 6 64 5", "carol /rptool", "carol inventory", "carol /rptool", "carol quit", "carol join", "carol /rptool");
		assertTrue(out.contains("[to carol] [RP] The block at 5,64,5 has no history."));
		assertTrue(out.contains("[to carol] [RP] alice owns that stone at 6,64,5."));
		assertTrue(out.contains("[server] carol has []"));
		// Quitting switched the tool off, so the last /rptool switches it on again.
		assertEquals(3, count(out, "The RyanProof lookup tool has been enabled."));
	}

	@Test
	public void containersAndIronDoorsOfOthersCannotBeClicked() throws Exception {
		// The furnace at 9 is placed after /toggle and gets no record, bob may use alice's lever,
		// and alice may use her own furnace, so only bob's first two clicks are cancelled.
		String out = play("alice join", "bob join", "alice place FURNACE 5 64 5", "alice place IRON_DOOR_BLOCK 6 64 5", "alice place LEVER 7 64 5",
				"alice /toggle", "alice place FURNACE 9 64 5", "bob click right 5 64 5", "bob click left 6 64 5",
				"bob click right 7 64 5", "bob click right 9 64 5", "alice click right 5 64 5");
		assertEquals(2, count(out, "[to bob] [RP] Sorry man, that is not yours to break."));
		assertTrue(out.contains("[server] cancelled: bob click right 5 64 5\n"));
		assertTrue(out.contains("[server] cancelled: bob click left 6 64 5\n"));
		assertEquals(2, count(out, "cancelled"));
	}

	@Test
	public void pluginListIsHiddenFromNonOps() throws Exception {
		String out = play("bob join", "alice op", "alice join", "bob /pl", "bob /plugins x", "bob /?", "alice /pl");
		assertEquals(3, count(out, "[to bob] [RP] You don't have access to look at the plugins."));
		assertFalse(out.contains("cancelled: alice"));
	}

	@Test
	public void hazardousItemsCannotBePickedUpOrCrafted() throws Exception {
		String out = play("bob join", "carol op", "carol join", "bob pickup LAVA", "bob craft TNT", "bob pickup DIRT", "carol pickup TNT", "carol craft TNT");
		assertTrue(out.contains("[to bob] [RP] You are not allowed to pickup this item."));
		assertTrue(out.contains("[to bob] [RP] You are not allowed to craft this item."));
		assertEquals(2, count(out, "cancelled"));
	}

	@Test
	public void bannedBlocksAndBucketsNeedTheirNode() throws Exception {
		String out = play("bob join", "carol op", "carol join", "bob give TNT 5", "bob place TNT 1 64 1", "bob inventory", "bob place WATER 2 64 2",
				"bob bucket LAVA_BUCKET", "bob perm ryanproof.TNT.place", "bob place TNT 3 64 3");
		assertTrue(out.contains("[to bob] [RP] You do not have permission to place TNT."));
		assertTrue(out.contains("bob was stopped from placing TNT!"));
		assertTrue(out.contains("[server] bob has []"));
		assertTrue(out.contains("[to bob] [RP] You do not have permission to place water."));
		assertTrue(out.contains("[server] cancelled: bob bucket LAVA_BUCKET"));
		// Operators hear of TNT and lava, not of water.
		assertEquals(2, count(out, "[to carol]"));
		assertTrue(out.contains("bob has placed TNT."));
		World world = Bukkit.getWorld("world");
		// Server's place line puts the earlier type back when the event is cancelled, so the
		// refused TNT leaves air.
		assertEquals(Material.AIR, world.getBlockAt(1, 64, 1).getType());
		assertEquals(Material.TNT, world.getBlockAt(3, 64, 3).getType());
	}

	@Test
	public void explosionsAndFireDestroyNothing() throws Exception {
		String out = play("alice join", "alice place STONE 6 64 5", "explode creeper 6 64 5", "explode tnt 6 64 5", "burn 6 64 5");
		assertTrue(out.contains("[server] cancelled: explode creeper 6 64 5"));
		// An entity that is not a Creeper makes a plain explosion, which is not cancelled; the
		// stone still survives only if its block list comes back empty, since Server sets every
		// listed block to AIR.
		assertFalse(out.contains("cancelled: explode tnt"));
		assertTrue(out.contains("[server] cancelled: burn 6 64 5"));
		assertEquals(Material.STONE, Bukkit.getWorld("world").getBlockAt(6, 64, 5).getType());
	}

	@Test
	public void placedBlocksAreRecordedByChunk() throws Exception {
		play("alice join", "alice place STONE -20 64 35");
		// Chunk coordinates come from >> 4, which floors: -20 >> 4 is -2 and 35 >> 4 is 2, so the
		// record lands in world/-2.2.yml.
		FileConfiguration chunk = yml("world/-2.2.yml");
		assertEquals("alice", chunk.getString("-20,64,35.player"));
		assertEquals("STONE", chunk.getString("-20,64,35.type"));
	}

	@Test
	public void placementsThatGetNoRecord() throws Exception {
		play("alice join", "alice /toggle", "alice place STONE 1 64 1", "bob join", "bob place TNT 2 64 2");
		assertNull(yml("world/0.0.yml").getString("1,64,1.player"));
		// bob lacks the TNT node, so the placement is cancelled and the MONITOR handler records
		// nothing.
		assertNull(yml("world/0.0.yml").getString("2,64,2.player"));
		FileConfiguration config = yml("config.yml");
		config.set("worlds.world", false);
		config.save(new File("plugins/RyanProof/config.yml"));
		play("alice join", "alice place STONE 3 64 3");
		assertNull(yml("world/0.0.yml").getString("3,64,3.player"));
		assertFalse(yml("config.yml").getBoolean("worlds.world", true));
	}

	@Test
	public void strangersCannotBreakOwnedBlocks() throws Exception {
		// carol's perm line comes after she joined, yet counts: Server hands each Player the same
		// permission set that later perm lines add to.
		String out = play("alice join", "bob join", "carol join", "carol perm ryanproof.admin", "alice place STONE 1 64 1", "bob break 1 64 1",
				"carol break 1 64 1");
		assertTrue(out.contains("[to bob] [RP] Sorry man, that is not yours to break.\n[server] cancelled: bob break 1 64 1"));
		assertFalse(out.contains("cancelled: carol"));
		assertNull(yml("world/0.0.yml").getString("1,64,1.player"));
	}

	@Test
	public void ownersAndTrustedPlayersMayBreak() throws Exception {
		String out = play("alice join", "bob join", "alice place STONE 1 64 1", "alice place STONE 2 64 1", "alice break 1 64 1", "alice /allow Bob",
				"bob break 2 64 1");
		assertFalse(out.contains("cancelled"));
		assertNull(yml("world/0.0.yml").getString("2,64,1.player"));
	}

	@Test
	public void nextAirSpaceIsTheFirstOfTwoAirBlocks() throws Exception {
		// No lines: this only starts a server so that Bukkit.getWorld and Bukkit.getServer have
		// one to return.
		play();
		World world = Bukkit.getWorld("world");
		world.getBlockAt(0, 65, 0).setType(Material.STONE);
		Object plugin = Bukkit.getServer().plugin;
		Method getNextAirSpace = plugin.getClass().getMethod("getNextAirSpace", Location.class);
		// From y 64: 64 is air but 65 is stone, so the first pair of air blocks starts at 66.
		assertEquals(66, ((Location) getNextAirSpace.invoke(plugin, new Location(world, 0, 64, 0))).getBlockY());
		// Starting at 127 no such space is found, and the method returns null.
		assertNull(getNextAirSpace.invoke(plugin, new Location(world, 0, 127, 0)));
	}
}
