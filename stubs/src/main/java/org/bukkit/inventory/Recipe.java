// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.inventory;

public interface Recipe {

	ItemStack getResult();
}
