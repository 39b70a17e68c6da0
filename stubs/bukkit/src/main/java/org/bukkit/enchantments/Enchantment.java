/* Stand-in for Bukkit's Enchantment: these three, with their 1.8 ids. */
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL(0), DAMAGE_ALL(16), DURABILITY(34);

	private final int id;

	Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Null for an unknown name. */
	public static Enchantment getByName(String name) {
		for (Enchantment enchantment : values()) {
			if (enchantment.name().equals(name)) return enchantment;
		}
		return null;
	}

	@Override
	public String toString() {
		return "Enchantment[" + id + ", " + name() + "]";
	}
}
