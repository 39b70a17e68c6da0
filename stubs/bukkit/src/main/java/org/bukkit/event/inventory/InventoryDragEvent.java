/* Stand-in for Bukkit's InventoryDragEvent. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Unlike Bukkit's, holds no dragged slots or cursor.
 */
public class InventoryDragEvent extends InventoryEvent {
	public InventoryDragEvent(Player who, Inventory inventory) {
		super(who, inventory);
	}
}
