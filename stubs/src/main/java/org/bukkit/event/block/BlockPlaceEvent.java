// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/** The block already has its new type while the event runs. */
public class BlockPlaceEvent extends PlayerEvent {

	private final Block placed;

	public BlockPlaceEvent(Block placed, Player player) {
		super(player);
		this.placed = placed;
	}

	public Block getBlockPlaced() {
		return placed;
	}

	/** The item that the player places the block with: the one in hand. */
	public ItemStack getItemInHand() {
		return getPlayer().getItemInHand();
	}
}
