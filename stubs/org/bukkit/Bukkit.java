// Bukkit API stand-in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	public static Server server;

	/**
	 * Only one world exists here.
	 */
	public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
