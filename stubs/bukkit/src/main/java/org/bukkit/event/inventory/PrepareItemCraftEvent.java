/* Stand-in for Bukkit's PrepareItemCraftEvent; the stand-in knows no repair recipes. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;

public class PrepareItemCraftEvent extends InventoryEvent {
	public PrepareItemCraftEvent(Player who, CraftingInventory inventory) {
		super(who, inventory);
	}

	@Override
	public CraftingInventory getInventory() {
		return (CraftingInventory) super.getInventory();
	}

	public boolean isRepair() {
		return false;
	}
}
