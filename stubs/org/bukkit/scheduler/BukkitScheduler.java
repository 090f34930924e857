// Bukkit API stand-in. Runs tasks as the server's ticks go by.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(Runnable task, long start, long period) {}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
		return tasks.size();
	}

	public void tick() {
		for (Task task : tasks) {
			// Period zero throws here; Bukkit runs it every tick.
			if (tick >= task.start && (tick - task.start) % task.period == 0) task.task.run();
		}
		tick++;
	}
}
