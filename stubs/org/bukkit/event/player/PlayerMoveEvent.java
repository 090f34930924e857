// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * No from location or cancelling here.
 */
public record PlayerMoveEvent(Player player, Location to) {
	public Player getPlayer() { return player; }
	public Location getTo() { return to; }
}
