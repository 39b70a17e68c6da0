/* Stand-in for Bukkit's CraftingInventory of a workbench: slot 0 is the result, slots 1 to 9 the grid. */
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
	public CraftingInventory() {
		super(InventoryType.WORKBENCH, 10);
	}

	public ItemStack[] getMatrix() {
		return Arrays.copyOfRange(getContents(), 1, getSize());
	}

	public ItemStack getResult() {
		return getItem(0);
	}

	public void setResult(ItemStack result) {
		setItem(0, result);
	}
}
