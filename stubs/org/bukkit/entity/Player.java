// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
	private final UUID uuid;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int food = 20;
	private double health = 20;

	public Player(String name, boolean op, Location location) {
		super(name, op);
		// Uses the bare name bytes; offline Bukkit hashes OfflinePlayer: plus the name.
		this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
		this.location = location;
	}

	public UUID getUniqueId() { return uuid; }
	public PlayerInventory getInventory() { return inventory; }
	public Location getLocation() { return location; }
	public void teleport(Location location) { this.location = location; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public void setFoodLevel(int food) { this.food = food; }
	/**
	 * Any value is taken; Bukkit throws outside zero to max health.
	 */
	public void setHealth(double health) { this.health = health; }

	@Override
	public String toString() { return name + " at " + location + " " + gameMode + " food " + food + " health " + health + " items " + inventory; }
}
