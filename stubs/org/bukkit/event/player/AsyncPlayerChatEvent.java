// Bukkit API stand-in.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

/**
 * No message or format, unlike Bukkit.
 */
public record AsyncPlayerChatEvent(Player player, Set<Player> recipients) {
	public Player getPlayer() { return player; }
	public Set<Player> getRecipients() { return recipients; }
}
