/*
 * Stand-in for Bukkit's Inventory: a slot hands out the very stack it holds, and setting a slot stores
 * a copy, as a real server does. An empty slot holds null.
 */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryType type;
	private final ItemStack[] items;

	public Inventory(InventoryType type, int size) {
		this.type = type;
		items = new ItemStack[size];
	}

	public InventoryType getType() {
		return type;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	/** Host side: one item of the slot's stack is used up. */
	public void use(int index) {
		if (items[index] != null && items[index].getAmount() > 1) {
			items[index].setAmount(items[index].getAmount() - 1);
		} else {
			items[index] = null;
		}
	}
}
