/* Stand-in for Bukkit's PlayerInventory: 36 slots. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.List;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(InventoryType.PLAYER, 36);
	}

	/** Each stack joins a similar stack, else takes the first empty slot; with neither it is lost. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			List<ItemStack> contents = Arrays.asList(getContents());
			ItemStack similar = contents.stream().filter(stack::isSimilar).findFirst().orElse(null);
			if (similar != null) {
				similar.setAmount(similar.getAmount() + stack.getAmount());
			} else if (contents.contains(null)) {
				setItem(contents.indexOf(null), stack);
			}
		}
	}
}
