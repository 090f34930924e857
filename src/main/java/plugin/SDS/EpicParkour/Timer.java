/*
 * Adds one, every 20 server ticks, to each value in the shared timer map that joinParkour zeroes
 * and leaveParkour clears.
 */
package plugin.SDS.EpicParkour;

import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitScheduler;

public class Timer {
	private MainClass main;
	private FileConfiguration config;

	public Timer(MainClass plugin) {
		this.main = plugin;
		this.config = main.getConfig();
	}

	public void Start() {
		BukkitScheduler scheduler = main.getServer().getScheduler();

		scheduler.scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				for (Map.Entry<UUID, Integer> entry : main.timer.entrySet()) {
					// Putting to an existing key keeps the map's structure, so iterating stays
					// valid.
					main.timer.put(entry.getKey(), entry.getValue() + 1);
				}
			}
		}, 0, 20);
	}
}
