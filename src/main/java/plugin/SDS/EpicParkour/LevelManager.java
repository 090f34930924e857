/*
 * Fields are final and set only by the constructor, so a changed level or xp needs a new instance.
 */
package plugin.SDS.EpicParkour;

import java.util.UUID;

// A player's level and xp
public class LevelManager {
	private final int level;
	private final int xp;
	private final UUID uuid;

	public LevelManager(int level, int xp, UUID uuid) {
		this.level = level;
		this.xp = xp;
		this.uuid = uuid;
	}

	public int getLevel() {
		return level;
	}

	public int getXp() {
		return xp;
	}

	public UUID getUuid() {
		return uuid;
	}
}
