// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in's main class. Its name, and so its data folder plugins/<name>, are known before its own constructor runs. */
public abstract class JavaPlugin {

	private final PluginDescriptionFile description = ((PluginClassLoader) getClass().getClassLoader()).description;
	private final File configFile = new File("plugins/" + description.getName() + "/config.yml");
	private FileConfiguration config;
	private final Logger logger = new Logger(description.getName(), null) {
		@Override
		public void log(LogRecord record) {
			Server.print("[" + getName() + "] " + record.getMessage());
		}
	};

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return logger;
	}

	/** Loaded from the data folder once. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
