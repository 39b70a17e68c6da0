/*
 * Plugin entry point. On enable it optionally hooks the economy through Vault, starts metrics and
 * checks for updates asynchronously. It then loads the configuration through ConfigLoader and
 * registers the command executor and three event listeners. On disable it only logs.
 */
package me.bridaza.LootCrates;

import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import me.bridaza.LootCrates.Listeners.BlockPlaceListener;
import me.bridaza.LootCrates.Listeners.CommandListener;
import me.bridaza.LootCrates.Listeners.FurnaceListener;
import me.bridaza.LootCrates.Listeners.InventoryListener;
import me.bridaza.LootCrates.Mcstats.MetricsLite;
import me.bridaza.LootCrates.Updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class LootCrates extends JavaPlugin {
	
	/**
	 * Its string marks money rewards: ConfigLoader writes it, followed by the amount, into the
	 * reward's display name.
	 */
	public static final UUID uniqueKey = UUID.fromString("005c7a4e-2333-700b-3ade-b7c6e7921368");
	public static Logger logger;
	
	@Override
	public void onEnable() {
		// Assigned first because every later step logs through this shared static logger.
		logger = getLogger();
		
		// Economy support depends only on whether the Vault plugin is loaded and setupEconomy
		// succeeds.
		if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
			if (EconomyWrapper.setupEconomy()) {
				logger.info("Hooked into Vault successfully.");
			} else {
				logger.warning("Failed to hook into Vault.");
			}
		} else {
			logger.info("Vault not found, economy support disabled!");
		}
		
		// Start Metrics
		if (getConfig().getBoolean("useMetrics", true)) {
			// The useMetrics and checkUpdate flags are read before ConfigLoader creates
			// config.yml, so on a first start both fall back to true.
			try {
				MetricsLite metrics = new MetricsLite(this);
				// If the user has opted out, the instance is dropped and never started.
				if (metrics.isOptOut()) {
					metrics = null;
				} else {
					metrics.start();
					logger.info("Thank you for enabling Metrics! :-)");
				}
			} catch (IOException e) {
				logger.warning("Unable to start Metrics service, something went wrong!");
			}
		}
		
		// Check for update
		if (getConfig().getBoolean("checkUpdate", true)) {
			final LootCrates plugin = this;
			Runnable updateChecker = new Runnable() {
				@Override
				public void run() {
					Updater updater = new Updater(plugin, 80342, plugin.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
					if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
						// Takes the second space-separated word of the latest release name as the
						// version shown.
						logger.info("New version " + updater.getLatestName().split(" ")[1]
								+ " for " + updater.getLatestGameVersion() + " is available now!");
					}
				}
			};
			// Runs off the main thread so the update lookup does not hold up enabling.
			Bukkit.getScheduler().runTaskAsynchronously(this, updateChecker);
		}
		
		// Load configuration
		// which will be auto-generated if it does not exist.
		new ConfigLoader(this);
		
		// Register the command
		getCommand("LootCrates").setExecutor(new CommandListener(this));
		
		// Register the listeners
		Bukkit.getPluginManager().registerEvents(new InventoryListener(this), this);
		// Registered after the configuration load, so ConfigLoader's static maps are already
		// filled when events arrive.
		Bukkit.getPluginManager().registerEvents(new BlockPlaceListener(), this);
		Bukkit.getPluginManager().registerEvents(new FurnaceListener(), this);
		
		logger.info("LootCrates " + this.getDescription().getVersion() + " enabled.");
	}
	
	@Override
	public void onDisable() {
		logger.info("LootCrates " + this.getDescription().getVersion() + " disabled.");
	}
}
