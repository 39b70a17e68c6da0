/* Stand-in for Bukkit's FurnaceInventory: slot 0 smelting, 1 fuel, 2 result. */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/**
 * Lacks Bukkit's setSmelting and setFuel.
 */
public class FurnaceInventory extends Inventory {
	public FurnaceInventory() {
		super(InventoryType.FURNACE, 3);
	}

	public ItemStack getSmelting() {
		return getItem(0);
	}

	public ItemStack getFuel() {
		return getItem(1);
	}

	public ItemStack getResult() {
		return getItem(2);
	}

	public void setResult(ItemStack result) {
		setItem(2, result);
	}
}
