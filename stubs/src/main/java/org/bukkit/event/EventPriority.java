// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.event;

/** In the order that handlers are called. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
