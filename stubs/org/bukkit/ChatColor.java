// Bukkit API stand-in. Colours print as § and a code.
package org.bukkit;

public enum ChatColor {
	GREEN, RED;

	@Override
	public String toString() { return this == GREEN ? "§a" : "§c"; }
}
