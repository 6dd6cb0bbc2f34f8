/*
 * Enforces a set of server protection rules as Bukkit event handlers. Clicks on a furnace,
 * dispenser or iron door owned by someone else are cancelled, and operators or admins can look up
 * a block's owner with a golden axe; both use the plugin's whoPlaced, which reads per-world data
 * under plugins/RyanProof. Issued commands are relayed to watching staff, and plugin-list commands
 * are blocked for non-operators. Listed items are refused when picked up, crafted, placed or
 * poured unless the player is an operator or holds the matching permission node. The static
 * toolEnabled list is shared state: onPlayerInteract reads it and onPlayerQuit removes names from
 * it, while explosions and burning never remove blocks.
 */
package me.evrilin.RyanProof;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class EntityHandler implements Listener {

	/**
	 * Owning plugin; supplies whoPlaced, the server and the plugin description that
	 * isWatchingCommands compares metadata owners against.
	 */
	private final Protection plugin;

	/**
	 * Static, so every instance shares one list of player names. It holds the players for whom the
	 * golden-axe owner lookup is on; nothing in this class adds to it.
	 */
	public static ArrayList<String> toolEnabled = new ArrayList<String>();
	public static ArrayList<String> spyEnabled = new ArrayList<String>();

	private HashMap<String, Integer> players = new HashMap<String, Integer>();
	private HashMap<String, Location> locked = new HashMap<String, Location>();

	/**
	 * Only stores the plugin reference; the constructor does not register the listener with the
	 * server.
	 */
	public EntityHandler(Protection callbackPlugin) {
		System.out.println("[RyanProof] Class started and running.");
		this.plugin = callbackPlugin;
	}

	// Click block handler: protects owned blocks and answers the ownership lookup tool.
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Relative path, resolved against the server's working directory; each world's ownership
		// data sits in a subfolder named after the world.
		File pluginpath = new File("plugins/RyanProof");

		// Only clicks on a furnace, a dispenser or an iron door are checked. Levers, stone buttons
		// and wooden doors are never blocked here. Players with ryanproof.admin and operators skip
		// the check entirely.
		if ((event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock().getType() == Material.LEVER == false && event.getClickedBlock().getType() == Material.STONE_BUTTON == false && event.getClickedBlock().getType() == Material.WOODEN_DOOR == false && (event.getClickedBlock().getType() == Material.IRON_DOOR_BLOCK || event.getClickedBlock().getType() == Material.FURNACE || event.getClickedBlock().getType() == Material.DISPENSER) && player.hasPermission("ryanproof.admin") == false && player.isOp() == false) {
			// whoPlaced returns an array whose first element is the owner's name. The folder is
			// taken from the clicked block's world, so a block is checked against the data of the
			// world it lives in.
			String[] whostuff = plugin.whoPlaced(event.getClickedBlock(), new File(pluginpath + "/" + event.getClickedBlock().getWorld().getName() + "/"));
			String whoplaced = whostuff[0];
			// An empty name means no record, so unowned blocks stay usable by anyone, and the
			// recorded owner may still use their own block. Example: a block owned by A is
			// cancelled for B but allowed for A.
			if ((whoplaced.length() > 0) && (!whoplaced.equals(player.getName()))) {
				player.sendMessage("§3[§bRP§3] §cSorry man, that is not yours to break.");
				event.setCancelled(true);
			}
		}

		// Runs after the protection check and independently of it, for any clicked block type. It
		// needs a golden axe in hand and the tool switched on. The click itself is not cancelled
		// here, so the block still receives it.
		if ((player.hasPermission("ryanproof.admin") || player.isOp()) && (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) && player.getItemInHand().getType() == Material.GOLD_AXE) {
			if (toolEnabled.contains(player.getName())) {
				String[] whostuff = plugin.whoPlaced(event.getClickedBlock(), new File(pluginpath + "/" + player.getWorld().getName()));
				String whoplaced = whostuff[0];
				if (whoplaced.length() == 0) {
					player.sendMessage("§3[§bRP§3] " + ChatColor.BLUE + "The block at " + event.getClickedBlock().getLocation().getBlockX() + "," + event.getClickedBlock().getLocation().getBlockY() + "," + event.getClickedBlock().getLocation().getBlockZ() + " has no history.");
				} else {
					// The material name is made readable, e.g. IRON_DOOR_BLOCK becomes "iron door
					// block"; coordinates are whole block positions.
					player.sendMessage("§3[§bRP§3] " + ChatColor.DARK_GREEN + whoplaced + ChatColor.GREEN + " owns that " + ChatColor.DARK_GREEN + event.getClickedBlock().getType().name().toLowerCase().replace("_", " ") + ChatColor.GREEN + " at " + event.getClickedBlock().getLocation().getBlockX() + "," + event.getClickedBlock().getLocation().getBlockY() + "," + event.getClickedBlock().getLocation().getBlockZ() + ".");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Switches the lookup tool off for this name at logout, so a player who reconnects starts
		// with it off.
		if (toolEnabled.contains(event.getPlayer().getName())) {
			toolEnabled.remove(event.getPlayer().getName());
		}
	}

	// Player command handler
	@EventHandler
	public void onCommandWatch(PlayerCommandPreprocessEvent evt) {
		// Each online player with ryanproof.commands and the watch flag set receives the raw
		// command text, including their own commands.
		for (Player p : plugin.getServer().getOnlinePlayers()) {
			if (p.hasPermission("ryanproof.commands") && isWatchingCommands(p)) {
				p.sendMessage("§3[§bRP§3] §6" + evt.getPlayer().getName() + "§e issued the command: §6" + evt.getMessage() + "§e.");
			}
		}
	}

	// Metadata value checker for spying
	private boolean isWatchingCommands(Player p) {
		// Several plugins may store values under the same key. Only a value whose owning plugin's
		// name equals this plugin's name counts; no values, or only foreign ones, mean not
		// watching.
		List<MetadataValue> values = p.getMetadata("CommandWatch.on");
		for (MetadataValue value : values) {
			if (value.getOwningPlugin().getDescription().getName().equals(plugin.getDescription().getName())) {

				// The first matching value decides, even if later values from the same plugin
				// differ.
				return value.asBoolean();
			}
		}
		return false;
	}

	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		// Operators skip all checks below; the rest of the method only ever sees non-operators.
		if (!event.getPlayer().isOp()) {
			Player p = event.getPlayer();
			// The matching is case sensitive and uses prefix or suffix tests. "/pl", "/pl x" and
			// "/PL" match, but "/Pl" does not.
			if (event.getMessage().endsWith("/pl") || event.getMessage().startsWith("/pl ") || event.getMessage().endsWith("/plugins") || event.getMessage().startsWith("/plugins ") || event.getMessage().startsWith("/? ") || event.getMessage().endsWith("/? ") || event.getMessage().endsWith("/?") || event.getMessage().startsWith("/?")) {
				// Example: "/? 2" starts with "/? " and is refused, while "/help" matches none of
				// the tests and passes through.
				if (p.isOp()) {
					event.getPlayer().sendMessage("§3[§bRP§3] " + ChatColor.BLUE + "As a operator you can see the plugins.");
					event.setCancelled(false);
				} else {
					// Cancelling stops the server from running the command, so the plugin list is
					// not shown.
					event.setCancelled(true);
					p.sendMessage(ChatColor.RED + "§3[§bRP§3] " + ChatColor.DARK_RED + "You don't have access to look at the plugins.");
				}
			}
			// The upper-case spellings get their own test because the one above compares exact
			// case.
			if (event.getMessage().endsWith("/PL") || event.getMessage().startsWith("/PL ") || event.getMessage().endsWith("/PLUGINS") || event.getMessage().startsWith("/PLUGINS ")) {
				if (p.isOp()) {
					event.getPlayer().sendMessage("§3[§bRP§3] " + ChatColor.BLUE + "As a operator you can see the plugins.");
					event.setCancelled(false);
				} else {
					event.setCancelled(true);

					p.sendMessage(ChatColor.RED + "§3[§bRP§3] " + ChatColor.DARK_RED + "You don't have access to look at the plugins.");
				}
			}
		}
	}

	// Pick up handler for dangerous items
	@EventHandler
	public void onPlayerPickup(PlayerPickupItemEvent e) {
		// The whole stack is refused at once, whatever its size; WATER and LAVA are listed beside
		// their buckets.
		Material type = e.getItem().getItemStack().getType();
		if (type == Material.TNT || type == Material.FLINT_AND_STEEL || type == Material.DISPENSER || type == Material.WATER || type == Material.WATER_BUCKET
				|| type == Material.LAVA || type == Material.LAVA_BUCKET) {
			// Only operator status is checked here; no permission node can grant pickup.
			if (!e.getPlayer().isOp()) {
				e.setCancelled(true);
				e.getPlayer().sendMessage("§3[§bRP§3] §cYou are not allowed to pickup this item.");
			}
		}
	}

	// Player craft handler for dangerous items
	@EventHandler
	public void onPlayerCraft(CraftItemEvent e) {
		Player p = (Player) e.getView().getPlayer();
		// The recipe's result decides, so any recipe producing TNT, flint and steel or a dispenser
		// is refused whatever its ingredients.
		Material result = e.getRecipe().getResult().getType();
		if (result == Material.TNT || result == Material.FLINT_AND_STEEL || result == Material.DISPENSER) {
			if (!p.isOp()) {
				e.setCancelled(true);
				p.sendMessage("§3[§bRP§3] §cYou are not allowed to craft this item.");
			}

		}
	}

	/**
	 * LOWEST priority runs this handler before other listeners, so they see the cancellation and
	 * may still override it.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onBlockPlace(BlockPlaceEvent event) {
		// Each material has its own permission node. The checks are separate ifs, so every
		// placement is compared against all of them.
		if (event.getBlockPlaced().getType().equals(Material.WATER)) {
			if (event.getPlayer().hasPermission("ryanproof.Water.place")) {
				System.out.println(event.getPlayer().getName() + " has placed water.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing water!");
				Player p = event.getPlayer();
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place water.");
				// removeItem takes up to 100 units of that material from anywhere in the
				// inventory. A refused placement therefore costs the player that item type, up to
				// 100 units, not only the one being placed.
				ItemStack item = new ItemStack(Material.WATER, 100);
				p.getInventory().removeItem(item);
			}
		}
		// Same pattern as water, plus a chat alert to every online operator.
		if (event.getBlockPlaced().getType().equals(Material.LAVA)) {
			if (event.getPlayer().hasPermission("ryanproof.Lava.place")) {
				System.out.println(event.getPlayer().getName() + " has placed lava.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing lava!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place LAVA!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place lava.");
				ItemStack item = new ItemStack(Material.LAVA, 100);
				p.getInventory().removeItem(item);
			}
		}
		if (event.getBlockPlaced().getType().equals(Material.TNT)) {
			if (event.getPlayer().hasPermission("ryanproof.TNT.place")) {

				System.out.println(event.getPlayer().getName() + " has placed TNT.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing TNT!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place atnt!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place TNT.");
				ItemStack item = new ItemStack(Material.TNT, 100);
				p.getInventory().removeItem(item);
			}
		}
		// Keyed on the item in hand rather than the placed block's type, under its own node
		// ryanproof.FlintSteel.use.
		if (event.getItemInHand().getType().equals(Material.FLINT_AND_STEEL)) {
			if (event.getPlayer().hasPermission("ryanproof.FlintSteel.use")) {
				System.out.println(event.getPlayer().getName() + " used flint and steel.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from using Flint and Steel!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place FIRE!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place fire.");
				ItemStack item = new ItemStack(Material.FLINT_AND_STEEL, 100);
				p.getInventory().removeItem(item);
			}
		}
		if (event.getBlockPlaced().getType().equals(Material.DISPENSER)) {
			if (event.getPlayer().hasPermission("ryanproof.Dispenser.place")) {
				System.out.println(event.getPlayer().getName() + " has placed a dispenser.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing a dispenser!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place a DISPENSER!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place dispensers.");
				ItemStack item = new ItemStack(Material.DISPENSER, 100);
				p.getInventory().removeItem(item);
			}
		}
		// Fire has a separate node. A fire placed with flint and steel in hand is tested both here
		// and in the flint-and-steel check above, and is refused if either node is missing.
		if (event.getBlockPlaced().getType().equals(Material.FIRE)) {
			if (event.getPlayer().hasPermission("ryanproof.Fire.place")) {
				System.out.println(event.getPlayer().getName() + " has started a fire.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from starting a fire!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place FIRE!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to start fires.");
				ItemStack item = new ItemStack(Material.FIRE, 100);
				p.getInventory().removeItem(item);
			}
		}
		if (event.getBlockPlaced().getType().equals(Material.BEDROCK)) {
			if (event.getPlayer().hasPermission("ryanproof.Bedrock.place")) {
				System.out.println(event.getPlayer().getName() + " has placed bedrock.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing bedrock!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place BEDROCK!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place bedrock.");
				ItemStack item = new ItemStack(Material.BEDROCK, 100);
				p.getInventory().removeItem(item);
			}
		}
		// This node ends in .allow rather than .place, as does the ice node below.
		if (event.getBlockPlaced().getType().equals(Material.DRAGON_EGG)) {
			if (event.getPlayer().hasPermission("ryanproof.EnderDragonEgg.allow")) {
				System.out.println(event.getPlayer().getName() + " has placed a ender dragon egg.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing a ender dragon egg!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place DRAGONEGGS!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place DragonEggs.");
				ItemStack item = new ItemStack(Material.DRAGON_EGG, 100);
				p.getInventory().removeItem(item);
			}
		}

		if (event.getBlockPlaced().getType().equals(Material.ICE)) {
			if (event.getPlayer().hasPermission("ryanproof.Ice.allow")) {
				System.out.println(event.getPlayer().getName() + " has placed ice.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing ice!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place ICE!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place ice.");
				ItemStack item = new ItemStack(Material.ICE, 100);
				p.getInventory().removeItem(item);
			}
		}

	}

	@EventHandler
	public void onLavaWater(PlayerBucketEmptyEvent event) {
		// Emptying a bucket is a separate event from placing a block, so the same nodes are
		// checked again here. One node governs both routes for water and for lava.
		if (event.getBucket() != null && event.getBucket() == Material.WATER_BUCKET) {
			if (event.getPlayer().hasPermission("ryanproof.Water.place")) {
				System.out.println(event.getPlayer().getName() + " has placed water.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing water!");
				Player p = event.getPlayer();
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place water.");
				// Takes up to 100 filled water buckets from the inventory, not only the one being
				// emptied.
				ItemStack item = new ItemStack(Material.WATER_BUCKET, 100);
				p.getInventory().removeItem(item);
			}
		}
		if (event.getBucket() != null && event.getBucket() == Material.LAVA_BUCKET) {
			if (event.getPlayer().hasPermission("ryanproof.Lava.place")) {
				System.out.println(event.getPlayer().getName() + " has placed lava.");
			} else {
				event.setCancelled(true);
				System.out.println(event.getPlayer().getName() + " was stopped from placing lava!");
				Player p = event.getPlayer();
				for (Player player : Bukkit.getOnlinePlayers()) {

					if (player.isOp()) {
						player.sendMessage("§3[§bRP§3] " + ChatColor.RED + p.getName() + " has tried to place LAVA!");
					}
				}
				p.sendMessage("§3[§bRP§3] " + ChatColor.RED + "You do not have permission to place lava.");
				ItemStack item = new ItemStack(Material.LAVA_BUCKET, 100);
				p.getInventory().removeItem(item);
			}
		}
	}

	@EventHandler
	public void onCreeperEvent(EntityExplodeEvent event) {
		// Cancels the whole explosion event for creepers. Other explosions still go ahead, and
		// onEntityExplode empties their block list.
		if (event.getEntity() instanceof Creeper) {
			event.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBurn(BlockBurnEvent event) {
		// Cancelled at HIGHEST, so lower-priority listeners cannot let fire consume a block; only
		// MONITOR listeners run after this.
		event.setCancelled(true);
	}

	/***
	 * Clears the explosion's block list so no blocks are destroyed by it.
	 */
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent event) {
		// Runs for every exploding entity, not only TNT. The event stays uncancelled, so the
		// explosion still happens, but no blocks are removed. The log line is printed for each
		// explosion handled here, whatever its source.
		event.blockList().clear();
		System.out.println("A TNT explosion was just prevented.");
	}

}
