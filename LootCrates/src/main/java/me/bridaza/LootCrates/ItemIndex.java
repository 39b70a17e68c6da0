package me.bridaza.LootCrates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Item names for the unbox broadcast, read from the language file of ConfigLoader.language in the
 * data folder, one "MATERIAL=Name" line for each item.
 */
public class ItemIndex {
	
	private Map<String, String> names = new HashMap<String, String>();
	private LootCrates plugin;
	
	public ItemIndex(LootCrates instance) {
		plugin = instance;
		reloadLang();
	}
	
	public void reloadLang() {
		names.clear();
		File langFile = new File(plugin.getDataFolder(), ConfigLoader.language + ".lang");
		try {
			for (String line : Files.readAllLines(langFile.toPath(), StandardCharsets.UTF_8)) {
				int index = line.indexOf('=');
				if (index != -1) {
					names.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
				}
			}
		} catch (IOException e) {
			plugin.getLogger().warning("Unable to read the language file " + langFile.getName() + "!");
		}
	}
	
	/**
	 * Null when the language file has no name for the item's material.
	 */
	public String getItemName(ItemStack item) {
		return names.get(item.getType().name());
	}
}
