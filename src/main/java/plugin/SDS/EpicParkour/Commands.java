/*
 * Routes parkour subcommands through the plugin's shared maps and sets: reload works for any
 * sender, and the other subcommands work for players only. Join names are checked under
 * Storage.Parkours in a cached config, which reloadConfigCommands must refresh after every config
 * reload.
 */
package plugin.SDS.EpicParkour;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

// /parkour join, leave, checkpoint, chat and reload; false shows the usage
public class Commands implements CommandExecutor {
	private MainClass main;
	private FileConfiguration config;

	public String cmd1 = "parkour";

	public Commands(MainClass plugin) {
		this.main = plugin;
		this.config = main.getConfig();
	}

	public void reloadConfigCommands() {
		config = main.getConfig();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Get the subcommand
		String sub = args.length > 0 ? args[0] : "";

		// Reload is for operators only
		if (sub.equals("reload")) {
			if (sender.isOp()) main.reloadConfigAll();
			sender.sendMessage(sender.isOp() ? ChatColor.GREEN + "EpicParkour reloaded!" : ChatColor.RED + "Only operators can reload EpicParkour!");
			return true;
		}
		// Empty or unknown subcommands, and join without a name, return false; for example
		// /parkour join has args.length 1.
		if (!List.of("join", "leave", "checkpoint", "chat").contains(sub) || sub.equals("join") && args.length < 2) return false;
		// The console is refused only here, after the reload branch, so the console can still
		// reload.
		if (!(sender instanceof Player player)) {
			sender.sendMessage(ChatColor.RED + "Only players can do this!");
			return true;
		}

		if (sub.equals("join")) {
			if (!config.contains("Storage.Parkours." + args[1])) {
				player.sendMessage(ChatColor.RED + "There is no parkour " + args[1] + "!");
				return true;
			}
			// joinParkour may leave the player out, so membership is compared before and after the
			// call; a join while already in a parkour must not overwrite the saved inventory with
			// the cleared one.
			boolean wasInParkour = main.isInParkour(player);
			main.joinParkour(player, args[1]);
			// Save and clear the inventory, if the player did join
			if (!wasInParkour && main.isInParkour(player)) {
				main.playerInventory.put(player.getUniqueId(), player.getInventory().getContents());
				player.getInventory().clear();
			}
		} else if (sub.equals("chat")) {
			// remove reports whether the id was there, so one call both tests and clears the mute.
			if (main.ChatShut.remove(player.getUniqueId())) {
				player.sendMessage(ChatColor.GREEN + "Chat is on again!");
			} else {
				main.ChatShut.add(player.getUniqueId());
				player.sendMessage(ChatColor.GREEN + "Chat is off!");
			}
		} else if (!main.isInParkour(player)) {
			player.sendMessage(ChatColor.RED + "You are not in a parkour!");
		} else if (sub.equals("leave")) {
			main.leaveParkour(player);
			player.sendMessage(ChatColor.GREEN + "You left the parkour!");
		} else {
			// Only checkpoint reaches here, because the list check and the earlier branches take
			// every other subcommand.
			player.teleport(main.lastSavePoint.get(player.getUniqueId()));
			player.sendMessage(ChatColor.GREEN + "Back at your last checkpoint!");
		}
		return true;
	}
}
