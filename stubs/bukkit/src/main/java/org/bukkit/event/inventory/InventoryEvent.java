/* Stand-in for Bukkit's InventoryEvent: an open inventory and the one player who has it open. */
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryEvent extends Event {
	private final Player who;
	private final Inventory inventory;

	public InventoryEvent(Player who, Inventory inventory) {
		this.who = who;
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Player getWhoClicked() {
		return who;
	}

	public List<Player> getViewers() {
		return Collections.singletonList(who);
	}
}
