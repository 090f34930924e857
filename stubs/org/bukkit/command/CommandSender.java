// Bukkit API stand-in. Messages print as [name] text.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
	protected final String name;
	private final boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public boolean isOp() { return op; }
	public void sendMessage(String message) { Bukkit.server.out.println("[" + name + "] " + message); }
}
