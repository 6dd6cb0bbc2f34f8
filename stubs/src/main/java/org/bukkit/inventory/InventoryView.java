// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {

	HumanEntity getPlayer();
}
