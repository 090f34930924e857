// Bukkit API stand-in. Its loadConfiguration is FileConfiguration's.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {}
