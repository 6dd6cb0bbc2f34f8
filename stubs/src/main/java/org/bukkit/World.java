// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final String name;
	/** The stand-in's block store, keyed "x,y,z"; a block that is not here is AIR. */
	public final Map<String, Material> blocks = new HashMap<String, Material>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Chunk getChunkAt(Location location) {
		return new Chunk(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}

	public void strikeLightning(Location location) {
		Server.print("[server] lightning strikes at " + location);
	}
}
