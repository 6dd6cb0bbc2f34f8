// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.potion;

public enum PotionEffectType {
	BLINDNESS, CONFUSION
}
