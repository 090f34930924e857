/*
 * Each test writes config.yml into a temporary folder, starts a Server on it and feeds it console
 * lines. It then checks the printed text or the level and xp saved for alice. The overload
 * start(level, xp, settings) adds alice's PlayerLevels entry under the PARKOURS fixture and joins
 * her first. run clears the output buffer, so expect sees only what its own lines printed.
 */
package plugin.SDS.EpicParkour;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plugin with console lines of the stand-in server
class ParkourTest {
	/**
	 * easy has a start, an end, one checkpoint and a 30 xp reward; tower only needs level 1, which
	 * tests the requirement check.
	 */
	static final String PARKOURS = """
			Storage:
			  Parkours:
			    easy: {Name: Easy, World: world, Start: {X: 10, Y: 64, Z: 10, Yaw: 90}, End: {X: 10, Y: 80, Z: 20},
			      Checkpoints: {1: {X: 10, Y: 70, Z: 15}}, Rewards: {Xp: 30}}
			    tower: {Name: Tower, Requirements: {Level: 1}}
			""";
	/**
	 * Matches the ids the Server's players get, which are UUID.nameUUIDFromBytes of the name.
	 */
	final String alice = "Storage.PlayerLevels." + UUID.nameUUIDFromBytes("alice".getBytes());
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	@TempDir
	File dir;
	File file;
	Server server;

	void start(String config) throws Exception {
		file = new File(dir, "plugins/EpicParkour/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
		server = new Server(dir, new PrintStream(out));
	}

	// Alice online, at a stored level and xp
	void start(int level, int xp, String settings) throws Exception {
		// substring(21) cuts the 21 characters of Storage.PlayerLevels. so only the UUID key sits
		// under the indented PlayerLevels line.
		start(PARKOURS + "  PlayerLevels: {" + alice.substring(21) + ": {Level: " + level + ", Xp: " + xp + "}}\n" + settings);
		run("join alice");
	}

	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	void expect(String text, String... lines) throws Exception {
		// The whole output is the failure message, so a failure shows what the server printed.
		assertTrue(run(lines).contains(text), out.toString());
	}

	String stored() {
		// Reads the file fresh, so it shows only what the plugin has saved to disk.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		return config.getString(alice + ".Level") + " " + config.getString(alice + ".Xp");
	}

	@Test
	void startWritesDefaultsAndStopSavesLevels() throws Exception {
		start("");
		assertTrue(out.toString().contains("[console] §aEpicParkour enabled!\n[console] §cCould not make the connection"));
		assertTrue(Files.readString(file.toPath()).contains("Parkour_Gamemode: ADVENTURE"));
		run("join alice");
		assertEquals("0 0", stored());
		// With the file deleted, the levels found after stop can only come from what stop writes.
		file.delete();
		expect("EpicParkour disabled!", "stop");
		assertEquals("0 0", stored());
	}

	@Test
	void joinCheckpointAndLeave() throws Exception {
		start(0, 0, "");
		expect("§cYou need to be level 1", "give alice stone", "alice /parkour join tower");
		expect("§cThere is no parkour x!", "alice /parkour join x");
		expect("[alice] /parkour <join", "alice /parkour");
		expect("alice at world 10 64 10 ADVENTURE food 20 health 20.0 items []", "alice /parkour join easy", "look alice");
		expect("§cYou are already in a parkour!", "alice /parkour join easy");
		expect("Checkpoint 1 saved!", "move alice 10 70 15");
		// A move within the block of an already saved checkpoint prints nothing.
		assertEquals("", run("move alice 10.5 70 15.5"));
		expect("at world 10 70 15", "move alice 3 60 3", "alice /parkour checkpoint", "look alice");
		expect("items [stone]", "alice /parkour leave", "look alice");
		// An invalid Parkour_Gamemode makes the join throw, which run passes on; afterwards alice
		// is not in a parkour.
		start(0, 0, "Settings: {Parkour_Gamemode: x}");
		assertThrows(Exception.class, () -> run("alice /parkour join easy"));
		expect("not in a parkour", "alice /parkour checkpoint");
	}

	@Test
	void finishingGivesTimeAndXpWithCarry() throws Exception {
		start(0, 40, "");
		// wait 3 runs 60 scheduler ticks, which the finish message reports as 3 seconds.
		expect("You finished Easy in 3 seconds!", "give alice stone", "alice /parkour join easy", "wait 3", "move alice 10 80 20", "look alice");
		assertTrue(out.toString().contains("items [stone]"));
		// Level 0 with 40 xp, plus easy's 30, ends as level 1 with 20 xp.
		assertEquals("1 20", stored());
		expect("§cYou are not in a parkour!", "alice /parkour checkpoint");
	}

	@Test
	void noLevelUpPastTheLastLevelOrWithLevelingOff() throws Exception {
		start(3, 10, "");
		run("alice /parkour join easy", "move alice 10 80 20");
		// At level 3 the reward only raises xp from 10 to 40.
		assertEquals("3 40", stored());
		start(0, 40, "Settings: {Leveling: false}");
		expect("Joined Tower!", "alice /parkour join tower", "alice /parkour leave", "alice /parkour join easy", "move alice 10 80 20");
		assertEquals("0 40", stored());
	}

	@Test
	void chatDoesNotReachPlayersWhoShutItOff() throws Exception {
		start("");
		expect("[bob] §aChat is off!", "join alice", "join bob", "bob /parkour chat");
		assertFalse(run("chat alice hi").contains("[bob]"));
		expect("[bob] <alice> hi", "bob /parkour chat", "chat alice hi");
	}

	@Test
	void reloadMakesANewParkourJoinableAndKeepsIt() throws Exception {
		start("");
		Files.writeString(file.toPath(), PARKOURS, StandardOpenOption.APPEND);
		expect("[console] §aEpicParkour reloaded!", "/parkour reload");
		expect("Checkpoint 1 saved!", "join alice", "alice /parkour join easy", "move alice 10 70 15");
		expect("[bob] §cOnly operators", "join bob", "bob /parkour reload");
		run("stop");
		assertTrue(Files.readString(file.toPath()).contains("Name: Easy"));
		assertEquals("0 0", stored());
	}
}
