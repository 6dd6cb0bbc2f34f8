// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit;

/** The materials that RyanProof names, and a few to build with. */
public enum Material {
	AIR, STONE, DIRT, BEDROCK, WATER, LAVA, DISPENSER, TNT, FIRE, FURNACE, WOODEN_DOOR,
	LEVER, IRON_DOOR_BLOCK, STONE_BUTTON, ICE, DRAGON_EGG, FLINT_AND_STEEL, GOLD_AXE,
	WATER_BUCKET, LAVA_BUCKET;
}
