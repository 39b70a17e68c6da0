/* Stand-in for Bukkit's BlockPlaceEvent. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this carries no player.
 */
public class BlockPlaceEvent extends BlockEvent {
	private final ItemStack itemInHand;

	public BlockPlaceEvent(Block placed, ItemStack itemInHand) {
		super(placed);
		this.itemInHand = itemInHand;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}
}
