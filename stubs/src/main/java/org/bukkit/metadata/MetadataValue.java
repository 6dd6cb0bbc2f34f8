// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public interface MetadataValue {

	JavaPlugin getOwningPlugin();

	boolean asBoolean();
}
