// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.event;

public interface Listener {
}
