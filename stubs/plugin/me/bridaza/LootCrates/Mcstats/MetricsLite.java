/*
 * Stand-in for MetricsLite, the plug-in statistics class that plug-ins copy into their jar. The
 * statistics service can't be had here, so start() sends nothing; the opt-out of
 * plugins/PluginMetrics/config.yml is read as the real class reads it.
 */
package me.bridaza.LootCrates.Mcstats;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
	private final boolean optOut;

	public MetricsLite(JavaPlugin plugin) throws IOException {
		File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
		optOut = Configuration.load(file).getBoolean("opt-out", false);
	}

	public boolean isOptOut() {
		return optOut;
	}

	/** Nothing is sent; true when not opted out. */
	public boolean start() {
		return !optOut;
	}
}
