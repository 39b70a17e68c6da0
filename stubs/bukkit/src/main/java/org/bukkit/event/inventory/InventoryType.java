/* Stand-in for Bukkit's InventoryType and its SlotType. */
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER, CRAFTING, WORKBENCH, FURNACE, ANVIL, BEACON, BREWING, ENCHANTING, MERCHANT, HOPPER;

	public enum SlotType {
		RESULT, CRAFTING, CONTAINER
	}
}
