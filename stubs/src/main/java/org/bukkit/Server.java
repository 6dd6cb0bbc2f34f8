// Stand-in for the Bukkit server API (not the real server): the console server that loads one plug-in and lets a person play its players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

/**
 * Started with a plug-in's jar, it loads the plug-in, enables it and then reads one console line
 * at a time from standard input (README: "Console lines"). All it does is printed, one line each.
 */
public class Server {

	final World world = new World("world");
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, Set<String>> permissions = new HashMap<String, Set<String>>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = message -> print("[to console] " + message);
	public final JavaPlugin plugin;

	public Server(File plugin) throws Exception {
		Bukkit.server = this;
		PluginClassLoader loader = new PluginClassLoader(plugin);
		this.plugin = (JavaPlugin) loader.loadClass(loader.description.getMain()).getDeclaredConstructor().newInstance();
		this.plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.run(line == null ? "stop" : line));
	}

	/** Starts a server on the plug-in, feeds it the console lines and returns all that it printed. */
	public static String play(File plugin, String... lines) throws Exception {
		PrintStream standard = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Server server = new Server(plugin);
			for (String line : lines) {
				server.run(line);
			}
		} finally {
			System.setOut(standard);
		}
		return out.toString("UTF-8");
	}

	/** Colour codes are dropped. */
	public static void print(String text) {
		System.out.println(text.replaceAll("\u00a7.", ""));
	}

	public List<World> getWorlds() {
		// Always this one world; a Bukkit server lists every loaded world.
		return Collections.singletonList(world);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(online.values());
	}

	public Player getPlayer(String name) {
		// Only an exact name in any case matches, while Bukkit's getPlayer also matches by name
		// prefix.
		return online.get(name.toLowerCase());
	}

	/** Runs one console line; false once it was "stop". */
	public boolean run(String line) {
		String[] words = line.trim().split(" +");
		try {
			return run(line, words);
		} catch (RuntimeException e) {
			print("[server] Cannot run \"" + line + "\": " + e);
			return true;
		}
	}

	private boolean run(String line, String[] words) {
		switch (words[0]) {
		case "":
			return true;
		case "stop":
			plugin.onDisable();
			return false;
		case "console":
			command(console, line.substring(line.indexOf('/') + 1));
			return true;
		case "explode":
			List<Block> blocks = new ArrayList<Block>();
			Location center = block(words, 2).getLocation();
			for (int x = -1; x <= 1; x++) {
				for (int y = -1; y <= 1; y++) {
					for (int z = -1; z <= 1; z++) {
						Block block = world.getBlockAt(center.getBlockX() + x, center.getBlockY() + y, center.getBlockZ() + z);
						if (block.getType() != Material.AIR) {
							blocks.add(block);
						}
					}
				}
			}
			EntityExplodeEvent explosion = new EntityExplodeEvent(words[1].equals("creeper") ? new Creeper() {
			} : new Entity() {
			}, blocks);
			if (!cancelled(explosion, line)) {
				for (Block block : explosion.blockList()) {
					block.setType(Material.AIR);
				}
			}
			return true;
		case "burn":
			if (!cancelled(new BlockBurnEvent(), line)) {
				block(words, 1).setType(Material.AIR);
			}
			return true;
		}
		String name = words[0].toLowerCase();
		Player player = online.get(name);
		switch (words[1]) {
		case "op":
			ops.add(name);
			if (player != null) {
				player.setOp(true);
			}
			return true;
		case "perm":
			permissionsOf(name).add(words[2].toLowerCase());
			return true;
		case "join":
			player = new Player(words[0], permissionsOf(name));
			player.setOp(ops.contains(name));
			online.put(name, player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return true;
		}
		if (player == null) {
			print("[server] " + words[0] + " is not online.");
			return true;
		}
		if (words[1].startsWith("/")) {
			String message = line.substring(line.indexOf('/'));
			if (!cancelled(new PlayerCommandPreprocessEvent(player, message), line)) {
				command(player, message.substring(1));
			}
			return true;
		}
		switch (words[1]) {
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player));
			online.remove(name);
			break;
		case "move":
			player.setLocation(block(words, 2).getLocation());
			break;
		case "give":
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
			break;
		case "inventory":
			print("[server] " + player.getName() + " has " + player.getInventory());
			break;
		case "place":
			Block placed = block(words, 3);
			Material before = placed.getType();
			placed.setType(Material.valueOf(words[2]));
			if (cancelled(new BlockPlaceEvent(placed, player), line)) {
				placed.setType(before);
			}
			break;
		case "break":
			Block broken = block(words, 2);
			if (!cancelled(new BlockBreakEvent(broken, player), line)) {
				broken.setType(Material.AIR);
			}
			break;
		case "click":
			Action action = words[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			cancelled(new PlayerInteractEvent(player, action, block(words, 3)), line);
			break;
		case "bucket":
			cancelled(new PlayerBucketEmptyEvent(player, Material.valueOf(words[2])), line);
			break;
		case "pickup":
		case "craft":
			ItemStack item = new ItemStack(Material.valueOf(words[2]), 1);
			final Player crafter = player;
			Event event = words[1].equals("pickup") ? new PlayerPickupItemEvent(player, () -> item) : new CraftItemEvent(() -> item, () -> crafter);
			if (!cancelled(event, line)) {
				player.getInventory().addItem(item);
			}
			break;
		case "chat":
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
			if (!cancelled(chat, line)) {
				print("<" + player.getName() + "> " + chat.getMessage());
			}
			break;
		case "respawn":
			// Respawn always starts at 0,64,0 of the one world, where Bukkit offers the bed or
			// world spawn.
			PlayerRespawnEvent respawn = new PlayerRespawnEvent(player, new Location(world, 0, 64, 0));
			pluginManager.callEvent(respawn);
			player.setLocation(respawn.getRespawnLocation());
			print("[server] " + player.getName() + " respawns at " + respawn.getRespawnLocation());
			break;
		case "damage":
			cancelled(new EntityDamageEvent(player), line);
			break;
		default:
			print("[server] Unknown line: " + line);
		}
		return true;
	}

	private Block block(String[] words, int at) {
		return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
	}

	/** Calls the event's handlers and prints it when they cancelled it. */
	private boolean cancelled(Event event, String line) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			print("[server] cancelled: " + line);
		}
		return event.isCancelled();
	}

	/** The first word picks the plugin.yml command; when onCommand returns false the sender gets its usage. */
	private void command(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Map<String, Object> command = plugin.getDescription().getCommands().get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			if (!plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	private Set<String> permissionsOf(String name) {
		return permissions.computeIfAbsent(name, n -> new HashSet<String>());
	}
}
