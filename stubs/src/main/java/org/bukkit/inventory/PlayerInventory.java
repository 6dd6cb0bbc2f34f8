// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;

/** A list of stacks; the first is the one in hand. */
public class PlayerInventory {

	private final List<ItemStack> stacks = new ArrayList<ItemStack>();

	public void addItem(ItemStack... items) {
		stacks.addAll(Arrays.asList(items));
	}

	/** Takes up to each item's amount of its material. */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.amount;
			for (Iterator<ItemStack> it = stacks.iterator(); it.hasNext() && left > 0;) {
				ItemStack stack = it.next();
				if (stack.getType() == item.getType()) {
					int taken = Math.min(left, stack.amount);
					stack.amount -= taken;
					left -= taken;
					if (stack.amount == 0) {
						it.remove();
					}
				}
			}
		}
	}

	public void clear() {
		stacks.clear();
	}

	public ItemStack getItemInHand() {
		return stacks.isEmpty() ? new ItemStack(Material.AIR, 0) : stacks.get(0);
	}

	@Override
	public String toString() {
		return stacks.toString();
	}
}
