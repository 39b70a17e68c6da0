/*
 * Stand-in for AttributeStorage, which plug-ins copy into their jar to keep a hidden text with an item
 * under a UUID (in the item's attribute list). Here the text lies in the stand-in ItemStack's
 * attributes, which copies of the item keep.
 */
package me.bridaza.LootCrates.attribute;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class AttributeStorage {
	private final ItemStack target;
	private final UUID uniqueKey;

	private AttributeStorage(ItemStack target, UUID uniqueKey) {
		this.target = target;
		this.uniqueKey = uniqueKey;
	}

	public static AttributeStorage newTarget(ItemStack target, UUID uniqueKey) {
		return new AttributeStorage(target, uniqueKey);
	}

	public boolean hasData() {
		return target.attributes.containsKey(uniqueKey);
	}

	public String getData(String defaultValue) {
		return target.attributes.getOrDefault(uniqueKey, defaultValue);
	}

	public void setData(String data) {
		target.attributes.put(uniqueKey, data);
	}
}
