/* Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the open or of the player's inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
	private final Inventory clicked;
	private final int slot;
	private final InventoryType.SlotType slotType;

	public InventoryClickEvent(Player who, Inventory inventory, Inventory clicked, int slot, InventoryType.SlotType slotType) {
		super(who, inventory);
		this.clicked = clicked;
		this.slot = slot;
		this.slotType = slotType;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public ItemStack getCurrentItem() {
		return clicked.getItem(slot);
	}

	public void setCurrentItem(ItemStack item) {
		clicked.setItem(slot, item);
	}
}
