/*
 * Holds one configured crate type: its name, block material, reward list and whether a key is
 * required. getCrateType recovers the type from an item by reading its last lore line in the form
 * "Crate: <type>".
 */
package me.bridaza.LootCrates;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Crate {
	
	public String crateType;
	public Material crateMaterial;
	public List<ItemStack> rewards;
	public boolean requiredKey;
	
	public Crate(String crateType, Material crateMaterial, List<ItemStack> rewards, boolean requiredKey) {
		this.crateType = crateType;
		this.crateMaterial = crateMaterial;
		this.rewards = rewards;
		this.requiredKey = requiredKey;
	}
	
	public static String getCrateType(ItemStack crate) {
		if (crate.hasItemMeta() && crate.getItemMeta().hasLore()) {
			String lastLore = crate.getItemMeta().getLore().get(crate.getItemMeta().getLore().size() - 1);
			if (!lastLore.startsWith("Crate: ")) {
				return null;
			}
			// For example, a last lore line "Crate: rare" returns "rare".
			return lastLore.substring(lastLore.indexOf("Crate: ") + "Crate: ".length());
		}
		return null;
	}
}
