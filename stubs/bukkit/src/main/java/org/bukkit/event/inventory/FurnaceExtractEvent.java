/* Stand-in for Bukkit's FurnaceExtractEvent: a player takes the result out, with its experience. */
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

public class FurnaceExtractEvent extends BlockEvent {
	public FurnaceExtractEvent(Block furnace, int exp) {
		super(furnace);
		setExpToDrop(exp);
	}
}
