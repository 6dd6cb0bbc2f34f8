// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.event;

/** Every event here can be cancelled; the server then leaves out what it would have done. */
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
