/*
 * Reacts to joins, moves and chat using the plugin's shared maps. A move by a player in a parkour
 * is matched by block against that parkour's entries in a cached config, which reloadConfigEvents
 * refreshes. On chat, each recipient whose id is in ChatShut is dropped.
 */
package plugin.SDS.EpicParkour;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Events implements Listener {
	private MainClass main;
	private FileConfiguration config;

	public Events(MainClass plugin) {
		this.main = plugin;
		this.config = main.getConfig();
	}

	public void reloadConfigEvents() {
		config = main.getConfig();
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		main.loadLevelFor(event.getPlayer());
	}

	// Finishes the parkour on its End, saves a Checkpoint that isn't already the save point
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (!main.isInParkour(player)) return;

		// Get the parkour in config
		String path = "Storage.Parkours." + main.parkour.get(player.getUniqueId());

		// End is checked first and returns at once, so a finishing move never also saves a
		// checkpoint.
		if (isAt(event.getTo(), path + ".End")) {
			player.sendMessage(ChatColor.GREEN + "You finished " + config.getString(path + ".Name") + " in " + main.timer.get(player.getUniqueId()) + " seconds!");
			main.leaveParkour(player);
			main.playerAddXp(player, config.getInt(path + ".Rewards.Xp"));
			return;
		}
		// Checkpoints are read from 1 upward until one is missing, so with only 1 and 3 defined, 3
		// is never checked.
		for (int i = 1; config.contains(path + ".Checkpoints." + i); i++) {
			String checkpoint = path + ".Checkpoints." + i;
			// 10.5 70 15.5 floors to block 10 70 15, so a second move inside an already saved
			// checkpoint saves nothing.
			if (isAt(event.getTo(), checkpoint) && !isAt(main.lastSavePoint.get(player.getUniqueId()), checkpoint)) {
				main.lastSavePoint.put(player.getUniqueId(), event.getTo());
				player.sendMessage(ChatColor.GREEN + "Checkpoint " + i + " saved!");
			}
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		event.getRecipients().removeIf(player -> main.ChatShut.contains(player.getUniqueId()));
	}

	// Compares block coordinates with X, Y and Z at the path
	private boolean isAt(Location loc, String path) {
		// A path not in the config never matches, so a parkour without an End cannot be finished
		// by moving.
		return config.contains(path) && loc.getBlockX() == config.getInt(path + ".X") && loc.getBlockY() == config.getInt(path + ".Y")
				&& loc.getBlockZ() == config.getInt(path + ".Z");
	}
}
