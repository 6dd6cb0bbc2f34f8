// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
