// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event {

	private final Entity entity;
	private final List<Block> blocks;

	/** The blocks that the explosion destroys, unless cancelled; handlers may change the list. */
	public EntityExplodeEvent(Entity entity, List<Block> blocks) {
		this.entity = entity;
		this.blocks = blocks;
	}

	public Entity getEntity() {
		return entity;
	}

	public List<Block> blockList() {
		return blocks;
	}
}
