/*
 * Enables the plugin in a fixed order. It reads two config flags to decide whether to start usage
 * statistics and whether to schedule an update check. It then builds ConfigLoader, which fills the
 * static crate and key maps, and only after that registers the command executor and furnace
 * listener that read those maps.
 */
package me.bridaza.LootCrates;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class LootCrates extends JavaPlugin {
	
	public static Logger logger;

	@Override
	public void onEnable() {
		logger = getLogger();
		
		// Each flag defaults to true when the key is absent, as on a first start before
		// ConfigLoader writes the default config.yml.
		if (getConfig().getBoolean("useMetrics", true)) {
			// Try to start Metrics
			try {
			    MetricsLite metrics = new MetricsLite(this);
			    if (metrics.isOptOut()) {
					metrics = null;
			    } else {
					metrics.start();
					logger.info("Thank you for enabling Metrics! :-)");
			    }
			} catch (IOException e) {
			    // Failed to start Metrics
				logger.warning("Unable to start Metrics service, something went wrong!");
			}
		}
		
		if (getConfig().getBoolean("checkUpdate", true)) {
			// Check for update
			final LootCrates plugin = this;
			Runnable updateChecker = new Runnable() {
				@Override
				public void run() {
					Updater updater = new Updater(plugin, 80342, plugin.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
					if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
						// Takes the second space-separated word of the latest file name, so a
						// two-word name yields only its second word.
						logger.info("New version " + updater.getLatestName().split(" ")[1] + " for " + updater.getLatestGameVersion() + " is available now!");
					}
				}
			};
			Bukkit.getScheduler().runTaskAsynchronously(this, updateChecker);
		}
		
		// Load configurations files
		new ConfigLoader(this);
		
		// Register the command
		getCommand("LootCrates").setExecutor(new CommandListener(this));
		
		// Register the listener
		Bukkit.getPluginManager().registerEvents(new FurnaceListener(), this);
	}
}
