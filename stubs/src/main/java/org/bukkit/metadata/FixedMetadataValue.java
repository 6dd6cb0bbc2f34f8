// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue implements MetadataValue {

	private final JavaPlugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	@Override
	public JavaPlugin getOwningPlugin() {
		return owningPlugin;
	}

	@Override
	public boolean asBoolean() {
		return Boolean.TRUE.equals(value);
	}
}
