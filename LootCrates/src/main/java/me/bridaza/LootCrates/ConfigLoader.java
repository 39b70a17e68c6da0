/*
 * Builds the plugin's crate and key tables from config.yml, first writing config.yml and a
 * language file out of the jar when they are missing. The constructor fills the static maps, and
 * getItemStackList turns each reward line into ItemStacks. The static query methods read those
 * maps to decide whether a crate needs a key and which keys fit it, and openCrate picks a random
 * reward. The state is static and shared, so the constructor must run before any query, and each
 * new construction replaces the earlier load.
 */
package me.bridaza.LootCrates;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ConfigLoader {
	
	/**
	 * Keyed by the section names under "crates" and "keys". Both maps are cleared and refilled on
	 * every construction, so entries removed from the file do not survive a reload.
	 */
	public static Map<String, Crate> cratesMap = new HashMap<String, Crate>();
	public static Map<String, Key> keysMap = new HashMap<String, Key>();
	/**
	 * Starts as the JVM default locale so a first start can try to ship a matching .lang file,
	 * then is overwritten by the "lang" setting.
	 */
	public static String language = Locale.getDefault().toString();
	public static boolean broadcastUnboxes;
	private static final Random random = new Random();
	
	/**
	 * Set only by the constructor, and openCrate logs through logger, so construction has to
	 * happen first.
	 */
	private static Configuration config;
	private static Logger logger;
	
	public ConfigLoader(LootCrates plugin) {
		logger = plugin.getLogger();
		// On a first start the bundled defaultConfig.yml is written (overwriting any old copy) and
		// renamed to config.yml.
		if (!new File(plugin.getDataFolder(), "config.yml").exists()) {
			logger.info("Configuration file not found! ~>_<~");
			logger.info("Generating one for you, my friend.");
			plugin.saveResource("defaultConfig.yml", true);
			File defaultConfig = new File(plugin.getDataFolder().getAbsolutePath() + "/defaultConfig.yml");
			File configFile = new File(plugin.getDataFolder().getAbsolutePath() + "/config.yml");
			defaultConfig.renameTo(configFile);
			plugin.reloadConfig();
			config = plugin.getConfig();
			// saveResource throws IllegalArgumentException when the jar has no such file. For
			// example, with locale de_DE and no de_DE.lang bundled, en_US.lang is written and
			// "lang" is set to en_US.
			if (!new File(plugin.getDataFolder(), language + ".lang").exists()) {
				try {
					plugin.saveResource(language + ".lang", false);
					config.set("lang", language);
				} catch (IllegalArgumentException iae) {
					plugin.saveResource("en_US.lang", false);
					config.set("lang", "en_US");
				}
			}
			// Saved and reloaded so the "lang" value just set is what the shared load below reads.
			plugin.saveConfig();
			plugin.reloadConfig();
			config = plugin.getConfig();
		}
		
		plugin.reloadConfig();
		config = plugin.getConfig();
		cratesMap.clear();
		keysMap.clear();
		
		broadcastUnboxes = config.getBoolean("broadcastUnboxes", true);
		language = config.getString("lang", "en_US");
		if (!new File(plugin.getDataFolder(), language + ".lang").exists()) {
			try {
				plugin.saveResource(language + ".lang", false);
			} catch (IllegalArgumentException iae) {
				// As on a first start, a locale that the jar has no file for falls back to en_US.
				language = "en_US";
				if (!new File(plugin.getDataFolder(), language + ".lang").exists()) {
					plugin.saveResource(language + ".lang", false);
				}
			}
		}
		logger.info("Using locale: " + language);
		
		// Both the "crates" and "keys" sections must exist, or getKeys is called on null. A crate
		// without "requiredKey" needs a key by default.
		for (String crateName : config.getConfigurationSection("crates").getKeys(false)) {
			ConfigurationSection crateSection = config.getConfigurationSection("crates." + crateName);
			cratesMap.put(crateName, new Crate(crateName,
										  Material.matchMaterial(crateSection.getString("material")),
										  getItemStackList(crateSection.getStringList("rewards")),
										  crateSection.getBoolean("requiredKey", true)));
		}
		for (String keyName : config.getConfigurationSection("keys").getKeys(false)) {
			ConfigurationSection keySection = config.getConfigurationSection("keys." + keyName);
			keysMap.put(keyName, new Key(keyName,
								    Material.matchMaterial(keySection.getString("material")),
								    keySection.getStringList("fitCrateTypes")));
		}
	}
	
	/**
	 * Each line reads "MATERIAL[:data] amount [tokens...]". For example, "DIAMOND_SWORD 1
	 * enchant:DAMAGE_ALL 5 name:&bBlade x:3" gives one sword with that enchantment at level 5, a
	 * coloured name "Blade", added three times.
	 */
	@SuppressWarnings("deprecation")
	private static List<ItemStack> getItemStackList(List<String> items) {
		List<ItemStack> itemStacks = new ArrayList<ItemStack>();
		for (int row = 0; row < items.size(); row++) {
			String[] itemString = items.get(row).split(" ");
			String[] material = itemString[0].split(":");
			
			ItemStack item = new ItemStack(Material.matchMaterial(material[0]));
			double money = 0.0;
			// x is how many times this entry goes into the list, which weights the uniform pick in
			// openCrate.
			int x = 1;
			
			if (material.length == 2) {
				item.setDurability((short) Integer.parseInt(material[1]));
			}
			item.setAmount(Integer.parseInt(itemString[1]));
			// Tokens are matched case-insensitively anywhere in the token, and the first match
			// wins in the order enchant, name, lore, color, money, x.
			for (int indexOfSubString = 2; indexOfSubString < itemString.length; indexOfSubString++) {
				String itemSubString = itemString[indexOfSubString];
				if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("enchant:") != -1) {
					int index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("enchant:") + "enchant:".length();
					Enchantment enchant = Enchantment.getByName(itemSubString.substring(index));
					// A following all-digit token is taken as the level and skipped.
					// "enchant:DURABILITY 3" gives level 3, while "enchant:DURABILITY name:X"
					// gives level 1.
					if (indexOfSubString + 1 < itemString.length && isInt(itemString[indexOfSubString + 1])) {
						item.addUnsafeEnchantment(enchant, Integer.parseInt(itemString[indexOfSubString + 1]));
						indexOfSubString++;
					} else {
						item.addUnsafeEnchantment(enchant, 1);
					}
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("name:") != -1) {
					int index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("name:") + "name:".length();
					String name = itemSubString.substring(index);
					ItemMeta meta = item.getItemMeta();
					// Underscores stand in for spaces, because the line was split on spaces, and
					// &-codes become chat colours.
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name.replaceAll("_", " ")));
					item.setItemMeta(meta);
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("lore:") != -1) {
					int index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("lore:") + "lore:".length();
					ItemMeta meta = item.getItemMeta();
					List<String> lores;
					// Each lore: token appends one line, so repeated tokens build multi-line lore
					// in the order given.
					if (meta.hasLore()) {
						lores = meta.getLore();
					} else {
						lores = new ArrayList<String>();
					}
					lores.add(ChatColor.translateAlternateColorCodes('&', itemSubString.substring(index).replaceAll("_", " ")));
					meta.setLore(lores);
					item.setItemMeta(meta);
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("color:") != -1) {
					int index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("color:") + "color:".length();
					// Works only on leather armour, whose meta is LeatherArmorMeta. For example,
					// "color:255,0,0" dyes it red.
					LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
					String[] RGB = itemSubString.substring(index).split(",");
					meta.setColor(Color.fromRGB(Integer.parseInt(RGB[0]), Integer.parseInt(RGB[1]), Integer.parseInt(RGB[2])));
					item.setItemMeta(meta);
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("money:") != -1) {
					int index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("money:") + "money:".length();
					// Several money: tokens add up, for example money:10 and money:5 make 15.0.
					money += Double.parseDouble(itemSubString.substring(index));
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("x:") != -1) {
					int index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("x:") + "x:".length();
					x = Integer.parseInt(itemSubString.substring(index));
				}
			}
			// Money rewards are marked by the unique key followed by the amount in the display name
			if (money != 0) {
				ItemMeta itemMeta = item.getItemMeta();
				// This replaces any name: token. With money 50 the name becomes the key's string
				// followed by "50.0".
				itemMeta.setDisplayName(LootCrates.uniqueKey.toString() + money);
				item.setItemMeta(itemMeta);
			}
			// The same ItemStack object is added x times. An x of zero or less adds nothing.
			while (x > 0) {
				itemStacks.add(item);
				x--;
			}
		}
		return itemStacks;
	}
	
	private static boolean isInt(String text) {
		// Matches only unsigned digit strings, so "-1" or "" is not treated as a level.
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher isNum = pattern.matcher(text);
		return isNum.matches();
	}
	
	/**
	 * The crate name must be one loaded into cratesMap.
	 */
	public static boolean canDirectlyOpenCrate(String crate) {
		return !cratesMap.get(crate).requiredKey;
	}
	
	public static boolean canKeyOpenCrate(String crate, String key) {
		// A key with an empty fitCrateTypes list fits every crate.
		if (keysMap.get(key).fitCrateTypes.isEmpty()) {
			return true;
		}
		return keysMap.get(key).fitCrateTypes.contains(crate);
	}
	
	public static ItemStack openCrate(String crate) {
		List<ItemStack> rewards = cratesMap.get(crate).rewards;
		// An empty reward list yields AIR and a warning instead of failing in nextInt(0).
		if (rewards.isEmpty()) {
			logger.warning("A player tried to open a crate with no reward! (Crate type: " + crate + ")");
			return new ItemStack(Material.AIR);
		}
		// The pick is uniform over list entries, so 3 copies of a sword from x:3 beside 1 apple
		// give the sword a 3/4 chance.
		return rewards.get(random.nextInt(rewards.size()));
	}
}
