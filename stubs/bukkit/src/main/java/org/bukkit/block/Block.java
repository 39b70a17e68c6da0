/* Stand-in for Bukkit's Block: a block of a material at a location; a furnace block has a Furnace state. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Material type;
	private final Location location;
	private final BlockState state;

	public Block(Material type, Location location) {
		this.type = type;
		this.location = location;
		state = type == Material.FURNACE ? new Furnace() : new BlockState();
	}

	public Material getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public BlockState getState() {
		return state;
	}
}
