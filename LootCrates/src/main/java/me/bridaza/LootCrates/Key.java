/*
 * Holds one configured key type: its name, material and the crate types it fits, where an empty
 * list means all crates. getKeyType reads the type from the item's last lore line "Key: <type>".
 */
package me.bridaza.LootCrates;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Key {
	
	public String keyType;
	public Material keyMaterial;
	public List<String> fitCrateTypes;
	
	public Key(String keyType, Material keyMaterial, List<String> fitCrateTypes) {
		this.keyType = keyType;
		this.keyMaterial = keyMaterial;
		this.fitCrateTypes = fitCrateTypes;
	}
	
	public static String getKeyType(ItemStack key) {
		if (key.hasItemMeta() && key.getItemMeta().hasLore()) {
			String lastLore = key.getItemMeta().getLore().get(key.getItemMeta().getLore().size() - 1);
			if (!lastLore.startsWith("Key: ")) {
				return null;
			}
			// Returns null when the item has no lore or its last line lacks the prefix.
			return lastLore.substring(lastLore.indexOf("Key: ") + "Key: ".length());
		}
		return null;
	}
}
