/* Stand-in for Bukkit's JavaPlugin: what the server hands a plug-in, its data folder plugins/<name>, and its config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private final Map<String, Command> commands = new HashMap<>();
	private PluginDescriptionFile description;
	private File file;
	private URLClassLoader loader;
	private Configuration config;

	/** Host side: the plug-in's plugin.yml, its jar and the class loader over that jar. */
	public void init(PluginDescriptionFile description, File file, URLClassLoader loader) {
		this.description = description;
		this.file = file;
		this.loader = loader;
		ConfigurationSection section = description.getCommands();
		for (String name : section.getKeys(false)) {
			Command command = new Command();
			commands.put(name.toLowerCase(Locale.ENGLISH), command);
			for (String alias : section.getStringList(name + ".aliases")) {
				commands.put(alias.toLowerCase(Locale.ENGLISH), command);
			}
		}
	}

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return Bukkit.getLogger(getName());
	}

	public File getDataFolder() {
		return new File("plugins", getName());
	}

	public File getFile() {
		return file;
	}

	/** By name or alias, ignoring case. */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ENGLISH));
	}

	public Configuration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// Only the file is read; Bukkit also takes the jar's config.yml as defaults.
		config = Configuration.load(new File(getDataFolder(), "config.yml"));
	}

	public void saveConfig() {
		// A write failure throws here, where Bukkit logs it, and a missing data folder isn't
		// created first.
		getConfig().save(new File(getDataFolder(), "config.yml"));
	}

	/** Copies the jar's resource into the data folder. */
	public void saveResource(String resourcePath, boolean replace) {
		URL resource = loader.findResource(resourcePath);
		if (resource == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
		}
		File out = new File(getDataFolder(), resourcePath);
		if (out.exists() && !replace) {
			getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
			return;
		}
		out.getParentFile().mkdirs();
		try (InputStream in = resource.openStream()) {
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
