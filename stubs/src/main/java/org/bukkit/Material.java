// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit;

/** The materials that RyanProof names, and a few to build with, with their legacy numeric ids. */
public enum Material {
	AIR(0), STONE(1), DIRT(3), BEDROCK(7), WATER(8), LAVA(10), DISPENSER(23), TNT(46), FIRE(51), FURNACE(61), WOODEN_DOOR(64),
	LEVER(69), IRON_DOOR_BLOCK(71), STONE_BUTTON(77), ICE(79), DRAGON_EGG(122), FLINT_AND_STEEL(259), GOLD_AXE(286),
	WATER_BUCKET(326), LAVA_BUCKET(327);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
