/* Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Configuration yaml;

	public PluginDescriptionFile(InputStream stream) {
		// No field is checked; Bukkit rejects a plugin.yml without name, version or main.
		yaml = new Configuration(new Yaml().load(stream));
	}

	public String getName() {
		return yaml.getString("name");
	}

	public String getVersion() {
		return yaml.getString("version");
	}

	public String getMain() {
		return yaml.getString("main");
	}

	/** Each command's section, with its aliases. */
	public ConfigurationSection getCommands() {
		return yaml.getConfigurationSection("commands");
	}
}
