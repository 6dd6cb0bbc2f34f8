/*
 * Plays RyanProof 4 the same way as the version 5 tests: console lines go to a fresh server per
 * play call. Assertions check the printed text and plugins/RyanProof/config.yml, which the @Before
 * method deletes before each test. Several tests run two play calls or write config.yml by hand to
 * check what a new server reads back.
 */
package me.evrilin.RyanProof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/** Each job of RyanProof 4 played from the console of the stand-in server. */
public class MainTest {

	@Before
	public void emptyPluginsFolder() throws IOException {
		if (new File("plugins").exists()) {
			// Reverse order deletes files before the folders holding them.
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	private static String play(String... lines) throws Exception {
		return Server.play(new File("classes"), lines);
	}

	private static FileConfiguration config() {
		// Loaded from disk on every call, so it shows what the last server saved.
		return YamlConfiguration.loadConfiguration(new File("plugins/RyanProof/config.yml"));
	}

	private static int count(String out, String text) {
		// Limit -1 keeps a match at the very end counted.
		return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void startAndStopBanners() throws Exception {
		String out = play("stop");
		// Both banners appear because stop calls onDisable after the constructor's onEnable.
		assertTrue(out.contains("[RyanProof] Thank you for downloading RyanProof 4.1! "));
		assertTrue(out.contains("[RyanProof] Thank you for using RyanProof 4.1! "));
	}

	@Test
	public void rpAndThanks() throws Exception {
		String out = play("bob join", "bob /rp", "bob /rpthanks");
		assertTrue(out.contains("[to bob] The RyanProof Plugin verison 4.2 build 3"));
		assertTrue(out.contains("[to bob] [RyanProof] I hope that you are enjoying the RyanProof plugin."));
	}

	@Test
	public void commandsAtTheConsoleAreRefused() throws Exception {
		String out = play("console /rp");
		assertTrue(out.contains("[to console] [RyanProof] This command can only be run by a player."));
	}

	@Test
	public void jailPointsAreSaved() throws Exception {
		// move sets the player's location to the block's, so the coordinates are whole numbers.
		play("alice join", "alice move 10 64 5", "alice /rpsetjail", "alice move 0 64 0", "alice /rpsetunjail");
		// A saved point is the world name and the three coordinates as doubles, joined by |.
		assertEquals("world|10.0|64.0|5.0", config().getString("jailspawn_location"));
		assertEquals("world|0.0|64.0|0.0", config().getString("jailunspawn_location"));
	}

	@Test
	public void jailAndRelease() throws Exception {
		String out = play("alice join", "bob join", "alice /rpjail", "alice /rpjail carol", "alice /rpjail bob", "alice move 10 64 5",
				"alice /rpsetjail", "alice move 0 64 0", "alice /rpsetunjail", "bob give DIRT 3", "alice /rpjail bob", "bob inventory");
		// No name gives usage, an offline name is refused, and an online bob is refused while no
		// jail point is set.
		assertTrue(out.contains("[to alice] /rpjail [PlayerName]\n[to alice] [RyanProof] carol is not online.\n"
				+ "[to alice] [RyanProof] Type /rpsetjail to set the jail warping point first."));
		assertTrue(out.contains("[server] bob is teleported to world 10.0,64.0,5.0\n[broadcast] [RyanProof] bob has been sent to the slammer!"));
		// Jailing emptied the three dirt bob was given.
		assertTrue(out.contains("[server] bob has []"));
		assertEquals(Collections.singletonList("bob"), config().getStringList("Jailed"));
		// The second server forgets who was online, so both players rejoin before /rpunjail.
		out = play("alice join", "bob join", "alice /rpunjail bob");
		assertTrue(out.contains("[server] bob is teleported to world 0.0,64.0,0.0\n[broadcast] [RyanProof] bob has been released from jail."));
		assertEquals(Collections.emptyList(), config().getStringList("Jailed"));
	}

	@Test
	public void jailedPlayersAreHeld() throws Exception {
		Files.createDirectories(Paths.get("plugins/RyanProof"));
		// bob is jailed from the start by writing config.yml before the server runs; only the jail
		// point is set.
		Files.write(Paths.get("plugins/RyanProof/config.yml"), "jailspawn_location: world|10.0|64.0|5.0\nJailed: [bob]\n".getBytes(StandardCharsets.UTF_8));
		String out = play("bob join", "bob chat hi", "bob /rp", "bob damage", "bob click right 1 64 1", "bob respawn");
		assertTrue(out.contains("[to bob] [RyanProof] Returning you to jail."));
		assertTrue(out.contains("<bob> From Jail: hi"));
		assertTrue(out.contains("[to bob] [RyanProof] You can not send commands while in the slammer.\n[server] cancelled: bob /rp"));
		assertTrue(out.contains("[server] cancelled: bob damage"));
		assertTrue(out.contains("[server] cancelled: bob click right 1 64 1"));
		// The server offers 0,64,0; the handler moves the respawn to the jail point.
		assertTrue(out.contains("[server] bob respawns at world 10.0,64.0,5.0"));
	}

	@Test
	public void breakingNeedsAllowance() throws Exception {
		// Nothing is placed at 2 64 2, yet breaking that air still needs allowance: bob is refused
		// before /rpallow and after /rpdisallow.
		String out = play("alice join", "bob join", "bob break 2 64 2", "alice /rpallow bob", "bob break 2 64 2", "alice /rpdisallow bob",
				"bob break 2 64 2", "carol perm RyanProof.BreakBlocks", "carol join", "carol break 2 64 2");
		assertEquals(2, count(out, "[to bob] [RyanProof] You cannot break this protected block!"));
		// carol's node is given as RyanProof.BreakBlocks and stored lower-cased by Server; her
		// break is not cancelled.
		assertEquals(2, count(out, "cancelled"));
	}

	@Test
	public void bannedBlocksArePunished() throws Exception {
		String out = play("bob join", "bob place TNT 1 64 1", "bob place WATER 2 64 2", "bob bucket LAVA_BUCKET", "bob perm RyanProof.TNT.place", "bob place TNT 3 64 3");
		assertTrue(out.contains("[broadcast] [RyanProof] bob has tried to place TNT!\n[to bob] [RyanProof] You do not have permission to place TNT.\n"
				+ "[server] lightning strikes at world 0.0,64.0,0.0\n[server] bob gets BLINDNESS for 1000 ticks, amplifier 15\n"
				+ "[server] bob gets CONFUSION for 1000 ticks, amplifier 15\n[server] cancelled: bob place TNT 1 64 1"));
		assertTrue(out.contains("[server] bob's health is set to 20.0\n[server] lightning strikes at world 0.0,64.0,0.0\n[server] bob's health is set to 10.0"));
		assertTrue(out.contains("[broadcast] [RyanProof] bob has tried to place LAVA!"));
		assertTrue(out.contains("[server] cancelled: bob bucket LAVA_BUCKET"));
		assertTrue(out.contains("[RyanProof] bob has placed a TNT block onto your server's map!"));
		// Server's place line restores the earlier type when the event is cancelled, so the
		// refused TNT leaves air, while the TNT placed with RyanProof.TNT.place stays.
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(1, 64, 1).getType());
		assertEquals(Material.TNT, Bukkit.getWorld("world").getBlockAt(3, 64, 3).getType());
	}

	@Test
	public void pluginListIsHiddenFromEveryone() throws Exception {
		String out = play("alice op", "alice join", "alice /pl", "alice /plugins x", "alice /?", "alice /PL", "alice /PLUGINS");
		// All five forms are refused even for op alice, upper case included, and each refusal is
		// also logged to the console.
		assertEquals(5, count(out, "[RyanProof] alice tried to look at your plugins list.\n[to alice] [RyanProof] You don't have access to look at the plugins."));
		// Each is cancelled at PlayerCommandPreprocessEvent, before Server.command would look the
		// command up.
		assertEquals(5, count(out, "cancelled"));
	}

	@Test
	public void joinAndQuit() throws Exception {
		String out = play("bob join", "bob quit");
		assertTrue(out.contains("[to bob] [RyanProof] This server has been protected by RyanProof!"));
		assertTrue(out.contains("[RyanProof] bob has joined your server."));
		// The quit event is fired before bob leaves the online map.
		assertTrue(out.contains("[to bob] [RyanProof] Save Complete! Now logging you out."));
	}
}
