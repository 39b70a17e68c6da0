/* Stand-in for Bukkit's Location: a point in a world, equal by world and coordinates. */
package org.bukkit;

import java.util.Objects;

public class Location {
	private final World world;
	private final double x;
	private final double y;
	private final double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Location)) return false;
		Location location = (Location) other;
		// Only world name and coordinates count; Bukkit's Location also compares yaw and pitch.
		return world.getName().equals(location.world.getName()) && x == location.x && y == location.y && z == location.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world.getName(), x, y, z);
	}
}
