/* Stand-in for Bukkit's CommandSender: messages are printed as "[to <name>] <text>". */
package org.bukkit.command;

public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The console has every permission. */
	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
