package plugin.SDS.EpicParkour;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {
	// Get the config
	FileConfiguration config = getConfig();

	// Config file location
	File cfile = new File(getDataFolder(), "config.yml");

	// Start an instance of the other classes here
	private Commands commands = new Commands(this);
	private Events events = new Events(this);
	private Timer timerClass = new Timer(this);

	// Parkour UUID string hashMap
	public HashMap<UUID, String> parkour = new HashMap<UUID, String>();

	// Parkour savePoint
	public HashMap<UUID, Location> lastSavePoint = new HashMap<UUID, Location>();

	// Chat shut off for player
	public ArrayList<UUID> ChatShut = new ArrayList<UUID>();

	// Per player levels
	public HashMap<UUID, LevelManager> LevelManagerMap;

	// Timer for a player
	public HashMap<UUID, Integer> timer = new HashMap<UUID, Integer>();
	
	// Saved Inventory
	public HashMap<UUID, ItemStack[]> playerInventory = new HashMap<UUID, ItemStack[]>();

	// API key and resource parameter for the Spigot version check
	private String key = ("key=YOUR_API_KEY" + "&resource=");

	/**
	 * Order matters: the level map is created before loadAllLevels fills it, and the timer starts
	 * last so it ticks over an initialised map.
	 */
	@Override
	public void onEnable() {
		// Get the enable/disable message of the plugin
		getCommand(commands.cmd1).setExecutor(commands);
		// Read before loadConfig copies the defaults, so on a first run this uses whatever
		// getConfig returns at that point.
		if (getConfig().getBoolean("Settings.EnableDisableColour")) {
			getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "EpicParkour enabled!");
		} else {
			getServer().getConsoleSender().sendMessage("EpicParkour enabled!");
		}
		
		//Get the version checker
		versionChecker();

		// Load default config
		loadConfig();

		// Register events
		getServer().getPluginManager().registerEvents(events, this);

		// Create the per-player level map
		LevelManagerMap = new HashMap<UUID, LevelManager>();

		// Load levels of all online players from config
		loadAllLevels();

		// Start timer
		timerClass.Start();
	}

	/**
	 * Writes every cached level and xp back to the config before the maps are cleared, so progress
	 * survives a restart.
	 */
	@Override
	public void onDisable() {
		// Get the enable/disable message of the plugin
		if (getConfig().getBoolean("Settings.EnableDisableColour")) {
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "EpicParkour disabled!");
		} else {
			getServer().getConsoleSender().sendMessage("EpicParkour disabled!");
		}

		// Save all levels into config
		for (LevelManager manager : LevelManagerMap.values()) {
			// The whole config is saved once per player here, so n online players cause n writes.
			int xp = manager.getXp();
			int level = manager.getLevel();
			UUID uuid = manager.getUuid();
			config.set("Storage.PlayerLevels." + uuid + ".Xp", xp);
			config.set("Storage.PlayerLevels." + uuid + ".Level", level);
			saveConfig();
		}

		// Clear HashMaps
		LevelManagerMap.clear();
		parkour.clear();
		lastSavePoint.clear();
	}

	/**
	 * Copies the bundled defaults into the live config and writes them to disk, keeping settings
	 * that are already present.
	 */
	public void loadConfig() {
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Runs on the enabling thread and blocks it until the request finishes or fails; an
	 * IOException only logs a message.
	 */
	public void versionChecker() {
		try {
			 @SuppressWarnings("deprecation")
			HttpsURLConnection connection = (HttpsURLConnection) new URL("https://www.spigotmc.org/api/general.php").openConnection();
			 connection.setDoOutput(true);
			 connection.setRequestMethod("POST");
			 // The request body is the key string with the resource number appended to it.
			 connection.getOutputStream().write((this.key + 60977).getBytes("UTF-8"));
			 String version = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
			 // Any reply other than this exact string counts as a newer version, so the string
			 // must change together with each release.
			 if (!"Alpha 1.1.2".equals(version)) {
				  getServer().getConsoleSender().sendMessage(ChatColor.RED + "A new version is available for EpicParkour! You can download it at https://www.spigotmc.org/resources/epic-parkour.60977/");
				  for (Player p : getServer().getOnlinePlayers()) {
					  if (p.isOp()) {
						  p.sendMessage(ChatColor.RED + "A new version is available for EpicParkour! You can download it at https://www.spigotmc.org/resources/epic-parkour.60977/");
					  }
				  }
			 } else {
				  getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "You have the latest version of EpicParkour");
			 }
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not make the connection to SpigotMC.org");
			e.printStackTrace();
		}
	}

	/**
	 * The player must already have an entry in LevelManagerMap, otherwise the level lookup below
	 * throws.
	 */
	public void joinParkour(Player player, String id) {
		// Check if player is already in parkour
		if (!parkour.containsKey(player.getUniqueId())) {
			// Get players level
			int Level = LevelManagerMap.get(player.getUniqueId()).getLevel();

			// Get level requirement, if is actually in config
			boolean hasReq = config.contains("Storage.Parkours." + id + ".Requirements.Level");
			// Parkours with no level requirement get req 0 and are never blocked.
			int req;
			
			// Set req
			if (hasReq) {
				req = config.getInt("Storage.Parkours." + id + ".Requirements.Level");
			} else req = 0;
			
			// Get if Leveling is enabled
			boolean Leveling = config.getBoolean("Settings.Leveling");

			// Check if player doesn't have the required level, send message and
			// don't allow player to join
			if (hasReq && Level < req && Leveling == true) {
				player.sendMessage(ChatColor.RED + "You need to be level " + req + " to do this parkour! (You are level " + Level + ")");
				return;
			}

			// Get the gamemode to set the player to
			String GamemodeString = config.getString("Settings.Parkour_Gamemode");
			// valueOf needs an exact enum name such as SURVIVAL or ADVENTURE
			GameMode Gamemode = GameMode.valueOf(GamemodeString);

			// Add player to parkour
			parkour.put(player.getUniqueId(), id);
			
			// The timer starts at 0 and the repeating task adds one to it each second while the
			// entry exists.
			timer.put(player.getUniqueId(), 0);

			// Get the location of the parkour, and teleport the player
			World world = Bukkit.getWorld(config.getString("Storage.Parkours." + id + ".World"));
			int x = config.getInt("Storage.Parkours." + id + ".Start.X");
			int y = config.getInt("Storage.Parkours." + id + ".Start.Y");
			int z = config.getInt("Storage.Parkours." + id + ".Start.Z");
			// Pitch and yaw are read as whole numbers, so fractional angles in the config are
			// lost.
			float pitch = config.getInt("Storage.Parkours." + id + ".Start.Pitch");
			float yaw = config.getInt("Storage.Parkours." + id + ".Start.Yaw");
			Location loc = new Location(world, x, y, z, yaw, pitch);
			// Teleport player
			player.teleport(loc);
			// Give message that the player has joined the parkour
			player.sendMessage(ChatColor.GREEN + "Joined " + config.getString("Storage.Parkours." + id + ".Name") + "!");
			// Set gamemode
			player.setGameMode(Gamemode);
			// Set last save point to the start location
			lastSavePoint.put(player.getUniqueId(), player.getLocation());
			// Lastly reset food and health of player
			player.setFoodLevel(20);
			// Level 20 is the full hunger bar and 20 health is ten hearts.
			player.setHealth(20);
			return;
		} else {
			// Send a message to the player telling him that he is already in a
			// parkour
			player.sendMessage(ChatColor.RED + "You are already in a parkour!");
			return;
		}
	}

	// Takes the player out of the parkour, giving back the inventory saved on joining
	public void leaveParkour(Player player) {
		// Get Uuid of the player
		UUID uuid = player.getUniqueId();

		// Remove the player from parkour, timer and save point
		parkour.remove(uuid);
		timer.remove(uuid);
		lastSavePoint.remove(uuid);

		// Give the saved inventory back
		player.getInventory().setContents(playerInventory.remove(uuid));
	}

	public boolean isInParkour(Player player) {
		if (parkour.containsKey(player.getUniqueId())) {
			return true;
		} else return false;
	}

	/**
	 * A player with no stored entry is given level 0 and xp 0, and that entry is written to disk
	 * right away.
	 */
	public void loadLevelFor(Player player) {
		// Get Uuid of the player
		UUID uuid = player.getUniqueId();

		// Define where the playerLevel is
		String path = "Storage.PlayerLevels." + uuid;

		// Check if player is already in storage
		if (config.contains(path)) {
			// Get player level and xp from config
			int Level = config.getInt(path + ".Level");
			int Xp = config.getInt(path + ".Xp");

			// Put it in the HashMap
			LevelManagerMap.put(uuid, new LevelManager(Level, Xp, uuid));
		} else {
			// Else make a new player
			// Set the level to 0, and xp to 0
			config.set(path + ".Level", 0);
			config.set(path + ".Xp", 0);
			saveConfig();

			// Add it to the HashMap
			LevelManagerMap.put(uuid, new LevelManager(0, 0, uuid));
		}
	}

	public void loadAllLevels() {
		// Loop through every player
		for (Player player : Bukkit.getOnlinePlayers()) {
			loadLevelFor(player);
		}
	}

	/**
	 * Xp beyond a level's requirement carries into the next level through recursion. For example,
	 * with prev xp 40, a gain of 30 and level_1 needing 50, the player reaches level 1 and 20 xp
	 * is re-added.
	 */
	public void playerAddXp(Player player, int xp) {
		// Check if leveling is enabled
		boolean Leveling = config.getBoolean("Settings.Leveling");

		if (Leveling == false) return;

		// Get uuid, previous xp and previous level
		UUID uuid = player.getUniqueId();
		LevelManager lvlmanager = LevelManagerMap.get(uuid);
		int prevXp = lvlmanager.getXp();
		int prevLvl = lvlmanager.getLevel();
		int nextLvl = prevLvl + 1;
		int nextXp = prevXp + xp;
		// Get xp required for next level
		int reqForNextLvl = config.getInt("Settings.Levels.level_" + nextLvl + ".xp");

		// Check if there is a next level and xp is enough to level up
		if (config.contains("Settings.Levels.level_" + nextLvl) && nextXp >= reqForNextLvl) {
			// Calculate the rest xp
			int restXp = nextXp - reqForNextLvl;

			// Level up
				// Add new level up and xp down
				LevelManagerMap.put(uuid, new LevelManager(nextLvl, 0, uuid));
				// Set the new level up to config
				config.set("Storage.PlayerLevels." + uuid + ".Level", nextLvl);

			// Add the rest xp
			playerAddXp(player, restXp);

			// Send message to player that he/she has leveled up
			player.sendMessage(ChatColor.GREEN + "You leveled up! You are now level " + nextLvl + "!");
		} else {
			// Add xp to the player, if the xp is not enough to level up
				// Add new xp
				LevelManagerMap.put(uuid, new LevelManager(prevLvl, nextXp, uuid));
				// Set new xp to config
				config.set("Storage.PlayerLevels." + uuid + ".Xp", nextXp);
				// The level-up branch calls no save of its own and relies on the recursive call
				// reaching this save.
				saveConfig();

			// Send message to player that he/she has xp
			player.sendMessage(ChatColor.GREEN + "You now have " + nextXp + " xp!");
		}
	}

	/**
	 * Only swaps this class's reference; Timer and the other classes keep the config they already
	 * hold.
	 */
	public void reloadConfigMain() {
		// Reload the config file
		reloadConfig();
		config = getConfig();
		return;
	}

	public void reloadConfigAll() {
		// Reload the config file
		reloadConfigMain();

		// Reload the commands/events instance of the config
		commands.reloadConfigCommands();
		events.reloadConfigEvents();
	}
}
