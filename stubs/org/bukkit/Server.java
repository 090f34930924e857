// Minecraft server stand-in: runs the plugin of plugin.yml with console lines (see the README).
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	public final File dataFolder;
	public final Map<String, Command> commands = new HashMap<>();
	final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final JavaPlugin plugin;

	public Server(File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		dataFolder = new File(folder, "plugins/" + yml.get("name"));
		((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, c) -> commands.put(name, new Command(c.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		plugin.onEnable();
	}

	/**
	 * A new op sender each call; Bukkit keeps one console sender.
	 */
	public CommandSender getConsoleSender() { return new CommandSender("console", true); }
	// The server is its own plugin manager
	public Server getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public Collection<Player> getOnlinePlayers() { return players.values(); }

	/**
	 * The plugin argument is ignored here, unlike Bukkit, which ties listeners to it.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

	// Calls each @EventHandler method that takes the event
	private void callEvent(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Handler exceptions propagate, where Bukkit catches and logs them.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}
	}

	// Carries out one console line; false once the server has stopped
	public boolean line(String line) throws Exception {
		String[] w = line.split(" ");
		if (line.isBlank()) return true;
		Player player = players.get(w.length > 1 ? w[1] : "");
		switch (w[0]) {
		case "join" -> {
			players.put(w[1], player = new Player(w[1], line.endsWith(" op"), new Location(world, 0, 64, 0, 0, 0)));
			callEvent(new PlayerJoinEvent(player));
		}
		case "move" -> {
			player.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0));
			callEvent(new PlayerMoveEvent(player, player.getLocation()));
		}
		case "chat" -> {
			// Fired on the caller's thread, whereas Bukkit fires player chat asynchronously.
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, new HashSet<>(players.values()));
			callEvent(event);
			event.getRecipients().forEach(p -> p.sendMessage("<" + w[1] + "> " + line.split(" ", 3)[2]));
		}
		case "give" -> player.getInventory().addItem(new ItemStack(w[2]));
		case "look" -> out.println("[look] " + player);
		case "wait" -> {
			for (int tick = 0; tick < 20 * Integer.parseInt(w[1]); tick++) scheduler.tick();
		}
		case "stop" -> {
			plugin.onDisable();
			return false;
		}
		default -> {
			// A command of the console, or of a player
			int i = line.startsWith("/") ? 0 : 1;
			String label = w[i].substring(1);
			// Executor exceptions propagate, where Bukkit wraps them in a CommandException.
			commands.get(label).execute(i == 0 ? getConsoleSender() : players.get(w[0]), label, Arrays.copyOfRange(w, i + 1, w.length));
		}
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				if (!server.line(in.nextLine())) return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.line("stop");
	}
}
