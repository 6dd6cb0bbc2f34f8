// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;

/** One online player; a new one at each join. What the server does to it is printed. */
public class Player implements HumanEntity, CommandSender {

	private final String name;
	private final Set<String> permissions;
	private boolean op;
	private Location location = new Location(Bukkit.getServer().getWorlds().get(0), 0, 64, 0);
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();

	/** The permission nodes granted to this name, in lower case. */
	public Player(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Undeclared permissions default to operators. */
	public boolean hasPermission(String node) {
		return permissions.contains(node.toLowerCase()) || op;
	}

	@Override
	public void sendMessage(String message) {
		Server.print("[to " + name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	/** Where the player stands, with no event and nothing printed. */
	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		Server.print("[server] " + name + " is teleported to " + location);
		return true;
	}

	public void setHealth(double health) {
		Server.print("[server] " + name + "'s health is set to " + health);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		Server.print("[server] " + name + " gets " + effect);
		return true;
	}

	/** Replaces only the value that the same plug-in owns. */
	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<MetadataValue>());
		values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
		values.add(value);
	}

	public List<MetadataValue> getMetadata(String key) {
		List<MetadataValue> values = metadata.get(key);
		return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
	}
}
