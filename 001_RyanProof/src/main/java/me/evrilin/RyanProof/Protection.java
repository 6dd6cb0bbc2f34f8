/*
 * Runs a Bukkit plugin that handles player commands for trusting players, toggling protection,
 * watching commands and a lookup tool, and offers helpers for its listeners. Settings and trust
 * entries live in one YAML file, which is reloaded from disk and saved by each command that
 * changes it. Placement records are read from one YAML file per chunk. The protection toggle is
 * kept only in memory, command watching is stored as player metadata owned by this plugin, and the
 * lookup tool state sits in a static field of EntityHandler.
 */
package me.evrilin.RyanProof;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Protection extends JavaPlugin implements Listener {

	// protection stuff
	AntiGrief playerListener = new AntiGrief(this);
	EntityHandler playerInteract = new EntityHandler(this);
	/**
	 * Names of players who ran /toggle to stop protection of the blocks they place; held only in
	 * memory, so the list is empty again after a restart.
	 */
	ArrayList<String> exempt = new ArrayList<String>();
	ArrayList<String> exemptWorlds = new ArrayList<String>();

	/**
	 * A relative path, so it resolves against the server's working directory rather than the
	 * plugin's data folder.
	 */
	static File configfile = new File("plugins/RyanProof/config.yml");
	Date now = new Date();
	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	public void onDisable() { // What to do when the plugin gets disabled
		System.out.println("[RyanProof] Plugin Disabled!");
	}

	/**
	 * Scans upward from the given Y and returns the first spot where that block and the one above
	 * are both air. Y stops at 126, so the pair never goes past 127. The caller's
	 * Location is moved, not copied. Null means no such pair was found.
	 */
	public Location getNextAirSpace(Location blockloc) {

		// A separate copy, so moving it one block higher each step leaves blockloc at the
		// candidate height; starting at Y 64 with air at 64 and 65, the method returns blockloc
		// set to Y 64.
		Location above = blockloc.clone();

		for (int i = blockloc.getBlockY(); i < 127; i++) {

			blockloc.setY(i);
			above.setY(i + 1);

			if (blockloc.getBlock().getType() == Material.AIR && above.getBlock().getType() == Material.AIR) {

				return blockloc;
			}
		}
		return null;
	}

	/**
	 * Returns the recorded placer and type of a block as a two-element array, read from the record
	 * file of the block's chunk.
	 */
	public String[] whoPlaced(final Block block, File pluginpath) {
		final World world = block.getWorld();
		final Chunk chunk = world.getChunkAt(block.getLocation());
		// The file is named by chunk coordinates and the entry by block coordinates: a block at
		// 20,64,-5 lies in chunk 1,-1, so it is read from "1.-1.yml" under the key "20,64,-5".
		String cname = chunk.getX() + "." + chunk.getZ() + ".yml";
		String cpath = block.getLocation().getBlockX() + "," + block.getLocation().getBlockY() + ","
				+ block.getLocation().getBlockZ();

		File customConfigFile = new File(pluginpath + "/" + cname);
		FileConfiguration pC = YamlConfiguration.loadConfiguration(customConfigFile);

		// A missing entry yields empty strings rather than null, so callers always get both
		// elements.
		return new String[] { pC.getString(cpath + ".player", ""), pC.getString(cpath + ".type", "") };

	}

	/**
	 * Creates an empty file when none exists; a creation failure is only printed, and loading
	 * still goes ahead.
	 */
	protected YamlConfiguration getConfig(File filepath) {
		if (!filepath.exists()) {
			try {
				filepath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return YamlConfiguration.loadConfiguration(filepath);
	}

	public void onEnable() {
		final YamlConfiguration c = this.getConfig(configfile);
		// Reads the first loaded world's flag with a default of true and writes it back, so the
		// key is present after the first start while an existing false is kept.
		c.set("worlds." + this.getServer().getWorlds().get(0).getName(),
				c.getBoolean("worlds." + this.getServer().getWorlds().get(0).getName(), true));
		try {
			c.save(configfile);
		} catch (IOException e) {
			System.out.println("[RyanProof] We had to create a new config file for you.");
		}
		// Registers new listener instances, not the ones held in the fields above.
		this.getServer().getPluginManager().registerEvents(new AntiGrief(this), this);
		this.getServer().getPluginManager().registerEvents(new EntityHandler(this), this);
		System.out.println("[RyanProof] Plugin Enabled!");
	}

	// user commands
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Requires exactly one argument; other counts miss every branch and reach return false,
		// which makes Bukkit show the command's usage.
		if ((cmd.getName().equalsIgnoreCase("allow")) && (sender instanceof Player) && (args.length == 1)) {
			final Player player = (Player) sender;
			YamlConfiguration pC = this.getConfig(configfile);
			// The entry is keyed by the owner's exact name and the target's lowercased name, as
			// "allow.<owner>.<target in lower case>".
			pC.set("allow." + player.getName() + "." + args[0].toLowerCase(), true);
			try {
				pC.save(configfile);
			} catch (final IOException e) {
				e.printStackTrace();
			}
			sender.sendMessage(
					"§3[§bRP§3] " + ChatColor.YELLOW + args[0] + ChatColor.GOLD + " now can edit all your blocks.");
			return true;
		}

		if ((cmd.getName().equalsIgnoreCase("remove")) && (sender instanceof Player) && (args.length == 1)) {
			final Player player = (Player) sender;

			final YamlConfiguration pC = this.getConfig(configfile);
			// Setting null deletes the key, so removing a name that was never allowed still saves
			// and reports success.
			pC.set("allow." + player.getName() + "." + args[0].toLowerCase(), null);
			try {
				pC.save(configfile);
			} catch (final Exception e) {
				System.err.print(player.getName() + " could not find a player!");
				System.err.print(e);
			}
			sender.sendMessage("§3[§bRP§3] " + ChatColor.YELLOW + args[0] + ChatColor.GOLD
					+ " can no longer edit your blocks.");
			return true;
		} else
			if ((cmd.getName().equalsIgnoreCase("rp"))) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "§3[§bRP§3] This command can only be run by a player.");
				} else {
					final Player p = (Player) sender;
					p.sendMessage(ChatColor.BLUE + "RyanProof verison 5 build 1");
					p.sendMessage(ChatColor.YELLOW + "Protect your server from all forms of grief.");
					p.sendMessage(ChatColor.RED + "Created by: blockwarden");
					p.sendMessage(ChatColor.GOLD + "-----------------------------------------------");
					p.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.RED + "/rp " + ChatColor.YELLOW + "to see this command list!");
					p.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.RED + "/rptool " + ChatColor.YELLOW
							+ "to get the lookup tool.");
					p.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.RED + "/rpcommands " + ChatColor.YELLOW
							+ "to listen in on player commands.");
					p.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.RED + "/toggle " + ChatColor.YELLOW
							+ "to toggle block protection on/off.");
					p.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.RED + "/allow [PlayerName] " + ChatColor.YELLOW
							+ "to trust the player.");
					p.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.RED + "/remove [PlayerName] " + ChatColor.YELLOW
							+ "to distrust the player.");

				}
				return true;
			}

		if (cmd.getName().equalsIgnoreCase("toggle") && (sender instanceof Player)) {
			final Player player = (Player) sender;
			final String name = player.getName();

			// Works as a flip: a listed name means protection was off, so the name is removed and
			// protection resumes.
			if (exempt.contains(name)) {
				sender.sendMessage("§3[§bRP§3] " + ChatColor.GREEN + "Your blocks will now be protected as you place them.");
				exempt.remove(name);
				return true;

			}
			sender.sendMessage("§3[§bRP§3] " + ChatColor.RED + "Your blocks will no longer be protected.");
			exempt.add(name);
			return true;
		}

		if (cmd.getName().equalsIgnoreCase("rpcommands") && (sender instanceof Player)) {
			Player p = (Player) sender;
			// Flips the metadata between true and false; a player with no value from this plugin
			// counts as not watching, so the first use turns watching on.
			if (isWatchingCommands(p)) {
				p.sendMessage("§3[§bRP§3] §cYou are no longer watching commands.");
				p.setMetadata("CommandWatch.on", new FixedMetadataValue(this, Boolean.FALSE));
				return true;
			}
			p.sendMessage("§3[§bRP§3] §aYou are now watching commands.");
			p.setMetadata("CommandWatch.on", new FixedMetadataValue(this, Boolean.TRUE));
			return true;
		}

		if (cmd.getName().equalsIgnoreCase("rptool") && (sender instanceof Player)) {
			Player player = (Player) sender;

			if (EntityHandler.toolEnabled.contains(player.getName())) {

				EntityHandler.toolEnabled.remove(player.getName());
				player.sendMessage("§3[§bRP§3] §cThe RyanProof lookup tool has been disabled.");

				// An amount of 100 makes removeItem take up to 100 gold axes from anywhere in the
				// inventory, not only one.
				ItemStack item1 = new ItemStack(Material.GOLD_AXE, 100);
				player.getInventory().removeItem(item1);
				player.sendMessage("§3[§bRP§3] §eOh and I will get rid of the old used tool for you.");

				return true;
			}
			EntityHandler.toolEnabled.add(player.getName());
			player.sendMessage("§3[§bRP§3] §aThe RyanProof lookup tool has been enabled.");

			ItemStack item1 = new ItemStack(Material.GOLD_AXE, 1);

			// addItem leaves out anything that does not fit, so a player with a full inventory
			// gets no axe even though the tool is now enabled.
			player.getInventory().addItem(item1);
			player.sendMessage("§3[§bRP§3] §eOh and here is your tool! :D");
			return true;
		}

		return false;
	}

	private boolean isWatchingCommands(Player p) {
		// A key can hold values from several plugins, so only the value whose owning plugin has
		// this plugin's name counts; with none, the result is false.
		List<MetadataValue> values = p.getMetadata("CommandWatch.on");
		for (MetadataValue value : values) {
			if (value.getOwningPlugin().getDescription().getName().equals(getDescription().getName())) {
				return value.asBoolean();
			}
		}
		return false;
	}

}
