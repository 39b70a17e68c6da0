/* Stand-in for Bukkit's YAML file configuration, read and written through snakeyaml. */
package org.bukkit.configuration;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration extends ConfigurationSection {
	public Configuration(Map<?, ?> map) {
		super(map == null ? new LinkedHashMap<>() : map);
	}

	/** Empty when the file is missing. */
	public static Configuration load(File file) {
		if (!file.exists()) return new Configuration(null);
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return new Configuration(new Yaml().load(reader));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Missing parent folders aren't created here, unlike Bukkit's FileConfiguration.save,
		// which makes them first.
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
