/* Stand-in for Bukkit's FurnaceBurnEvent: a furnace is about to burn its fuel. */
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

public class FurnaceBurnEvent extends BlockEvent {
	private int burnTime;
	private boolean burning = true;

	public FurnaceBurnEvent(Block furnace, int burnTime) {
		super(furnace);
		this.burnTime = burnTime;
	}

	public int getBurnTime() {
		return burnTime;
	}

	public void setBurnTime(int burnTime) {
		this.burnTime = burnTime;
	}

	public boolean isBurning() {
		return burning;
	}

	public void setBurning(boolean burning) {
		this.burning = burning;
	}
}
