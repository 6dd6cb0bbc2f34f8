// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

/** Loads one plug-in from its jar or class folder, its own classes first, so each load has its own static fields. */
public class PluginClassLoader extends URLClassLoader {

	public final PluginDescriptionFile description;

	public PluginClassLoader(File plugin) throws IOException {
		super(new URL[] { plugin.toURI().toURL() }, PluginClassLoader.class.getClassLoader());
		try (InputStream in = findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) {
				return loaded;
			}
			try {
				return findClass(name);
			} catch (ClassNotFoundException e) {
				return super.loadClass(name, resolve);
			}
		}
	}
}
