// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;

import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.*;

public abstract class JavaPlugin {
	private FileConfiguration config;

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	// The data folder's config.yml, over the jar's config.yml as its defaults
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		FileConfiguration defaults = new FileConfiguration();
		defaults.load(getClass().getResourceAsStream("/config.yml"));
		config.setDefaults(defaults);
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			// Bukkit logs a severe error instead of printing a trace.
			e.printStackTrace();
		}
	}

	/**
	 * One folder for all plugins, unlike Bukkit.
	 */
	public File getDataFolder() { return Bukkit.server.dataFolder; }
	public Server getServer() { return Bukkit.server; }
	public Command getCommand(String name) { return Bukkit.server.commands.get(name); }
	public void onEnable() {}
	public void onDisable() {}
}
