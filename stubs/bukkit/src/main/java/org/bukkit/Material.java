/* Stand-in for Bukkit's Material: only these materials, with their 1.8 ids. */
package org.bukkit;

import java.util.Locale;

public enum Material {
	AIR(0), STONE(1), DIRT(3), WOOL(35), CHEST(54), FURNACE(61), ENDER_CHEST(130), TRIPWIRE_HOOK(131), DIAMOND(264),
	IRON_INGOT(265), GOLD_INGOT(266), DIAMOND_SWORD(276), LEATHER_CHESTPLATE(299), GOLD_NUGGET(371), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Ignores case; null for a name that isn't listed. */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase(Locale.ENGLISH));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
