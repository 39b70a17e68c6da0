/* Stand-in for Bukkit's ItemStack: material, amount, durability, meta, enchantments. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Holds a stack's material, amount and extras; unlike Bukkit, equals and hashCode aren't
 * overridden, so two stacks are equal only when they are the same object.
 */
public class ItemStack {
	/** Stands in for the item's NBT attribute list, where AttributeStorage keeps texts under UUIDs. */
	public final Map<UUID, String> attributes = new HashMap<>();
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	@Deprecated
	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy; a LeatherArmorMeta for leather armour; null for AIR without meta. */
	public ItemMeta getItemMeta() {
		if (meta != null) return meta.clone();
		if (type == Material.AIR) return null;
		return type.name().startsWith("LEATHER_") ? new LeatherArmorMeta() : new ItemMeta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		// Always true, even for meta that doesn't suit the material, where Bukkit returns false.
		return true;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new LinkedHashMap<>(enchantments);
	}

	public int getEnchantmentLevel(Enchantment enchantment) {
		return enchantments.getOrDefault(enchantment, 0);
	}

	/** Equal but for the amount. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && describe().equals(stack.describe());
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.durability = durability;
		copy.setItemMeta(meta);
		copy.enchantments.putAll(enchantments);
		copy.attributes.putAll(attributes);
		return copy;
	}

	private String describe() {
		return type + (durability != 0 ? ":" + durability : "") + (meta != null ? " " + meta : "")
				+ (enchantments.isEmpty() ? "" : " " + enchantments) + (attributes.isEmpty() ? "" : " " + attributes);
	}

	@Override
	public String toString() {
		return amount + " " + describe();
	}
}
