/*
 * Stand-in for Bukkit's static entry point to the server (the Bukkit API is served by no registry
 * here). It holds the one running server: players, plug-ins, scheduler, services, console.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static final Map<String, Player> players = new LinkedHashMap<>();
	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;
	private static ServicesManager servicesManager;
	private static ConsoleCommandSender console;

	static {
		reset();
	}

	private Bukkit() {
	}

	/** Host side: a new, empty server, with the Vault plug-in and its economy. */
	public static void reset() {
		players.clear();
		pluginManager = new PluginManager();
		scheduler = new BukkitScheduler();
		servicesManager = new ServicesManager();
		console = new ConsoleCommandSender();
		pluginManager.addPlugin("Vault", new JavaPlugin());
		servicesManager.register(Economy.class, new Economy());
	}

	/** Host side: the player comes online. */
	public static Player join(String name) {
		Player player = new Player(name);
		players.put(name.toLowerCase(Locale.ENGLISH), player);
		return player;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static ServicesManager getServicesManager() {
		return servicesManager;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	/**
	 * Only an exact, case-insensitive name matches here, whereas Bukkit's getPlayer also accepts
	 * the start of an online player's name.
	 */
	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Every player gets the message here, whereas Bukkit sends broadcasts only to holders of the
	 * bukkit.broadcast.user permission.
	 */
	public static int broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	/** Plug-in commands by name or alias, then the vanilla tellraw and op. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		// Beyond plug-in commands, only tellraw and op are understood here, whereas a Bukkit
		// server also runs its other built-in commands.
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(words[0]);
			if (command == null) continue;
			try {
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			} catch (RuntimeException e) {
				getLogger("Server").log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + plugin.getName(), e);
				sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
				return false;
			}
		}
		Player target = words.length > 1 && sender.hasPermission("minecraft.command." + words[0]) ? getPlayer(words[1]) : null;
		if (target != null && words[0].equalsIgnoreCase("tellraw") && words.length > 2) {
			target.sendMessage(commandLine.trim().split(" +", 3)[2]);
			return true;
		}
		if (target != null && words[0].equalsIgnoreCase("op")) {
			target.setOp(true);
			sender.sendMessage("Opped " + target.getName());
			return true;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** Host side: a logger that prints "[LEVEL] [name] message" to the console. */
	public static Logger getLogger(String name) {
		Logger logger = Logger.getLogger(name);
		if (logger.getUseParentHandlers()) {
			logger.setUseParentHandlers(false);
			logger.addHandler(new Handler() {
				@Override
				public void publish(LogRecord record) {
					System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
					if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
				}

				@Override
				public void flush() {
				}

				@Override
				public void close() {
				}
			});
		}
		return logger;
	}
}
