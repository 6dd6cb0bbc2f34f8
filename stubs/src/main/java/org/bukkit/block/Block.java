// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		Material type = world.blocks.get(key());
		return type == null ? Material.AIR : type;
	}

	public void setType(Material type) {
		if (type == Material.AIR) {
			world.blocks.remove(key());
		} else {
			world.blocks.put(key(), type);
		}
	}

	/** The key of this block in the world's block store. */
	private String key() {
		return x + "," + y + "," + z;
	}
}
