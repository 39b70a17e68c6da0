package me.bridaza.LootCrates;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Building an instance reloads config.yml, refills the shared static maps and registers the
 * crate-opening furnace recipe. Both the plugin start and /lc reload create one.
 */
public class ConfigLoader {
	
	public static Map<String, Crate> cratesMap = new HashMap<String, Crate>();
	public static Map<String, Key> keysMap = new HashMap<String, Key>();
	
	private final static Random random = new Random();
	private static Configuration config;
	private static Logger logger;
	private static LootCrates plugin;

	public ConfigLoader(LootCrates plugin) {
		ConfigLoader.plugin = plugin;
		logger = plugin.getLogger();
		// Check existence of config.yml
		if (!new File(plugin.getDataFolder(), "config.yml").exists()) {
			logger.info("Configuration file not found! ~>_<~");
			logger.info("Generating one for you. My friend.");
			plugin.saveDefaultConfig();
		}
		// Rereads the file from disk so /lc reload picks up edits made since the last load.
		plugin.reloadConfig(); // Reload configurations
		config = plugin.getConfig();
		
		// Initialize
		cratesMap.clear();
		// Emptied first so a reload keeps only the entries from the current file.
		keysMap.clear();
		List<ItemStack> rewards = getItemStackList("crate.rewards");
		cratesMap.put("Crate", new Crate("Crate", Material.matchMaterial(config.getString("crate.material")), rewards));
		// An empty fit list makes canKeyOpenCrate accept this key for every crate.
		keysMap.put("Key", new Key("Key", Material.matchMaterial(config.getString("key.material")), new ArrayList<>()));
		
		// Register the furnace recipe
		FurnaceRecipe furnRecipe = new FurnaceRecipe(new ItemStack(Material.STATIONARY_WATER), Material.matchMaterial(config.getString("key.material")));
		// The input is the crate material. The result is only a placeholder, because
		// onFurnaceSmelt replaces it with a random reward for crates with a type lore.
		furnRecipe.setInput(Material.matchMaterial(config.getString("crate.material")));
		
		// Check sanity of the recipe
		Iterator<Recipe> recipes = plugin.getServer().recipeIterator();
		Recipe recipe = null;
		boolean recipeMissing = true;
		// Looks for a furnace recipe with the same input and result types, so repeated reloads
		// don't register duplicates.
		while (recipes.hasNext()) {
			recipe = recipes.next();
			if (!(recipe instanceof FurnaceRecipe)) {
				continue;
			}
			FurnaceRecipe fRecipe = (FurnaceRecipe) recipe;
			if (fRecipe.getInput().getType() == furnRecipe.getInput().getType()
					&& fRecipe.getResult().getType() == furnRecipe.getResult().getType()) {
				recipeMissing = false;
				break;
			}
		}
		if (recipeMissing) {
			Bukkit.addRecipe(furnRecipe);
		}
	}
	
	/**
	 * Each line reads "<Material>[:data] <Amount> [options]". For example, "STONE:2 5
	 * Name:Big_Prize x:3" gives durability 2, amount 5 and display name "Big Prize", added three
	 * times.
	 */
	private static List<ItemStack> getItemStackList(String path) {
		List<String> items = plugin.getConfig().getStringList(path);
		List<ItemStack> itemStacks = new ArrayList<>();
		for (int row = 0; row < items.size(); row++) {
			// Split the string into parts
			String[] itemString = items.get(row).split(" ");
			String[] material = itemString[0].split(":");
			ItemStack item = new ItemStack(Material.matchMaterial(material[0]));
			// How many times the item goes into the list, 1 unless an x: token sets it.
			int x = 1;
			
			// <Material> <Amount> [Enchant:Name <Level>] [Name:Name] [Lore:Name] [Color:R,G,B] [x:1]
			// Set meta data if data value exist
			if (material.length == 2) {
				item.setDurability((short) Integer.parseInt(material[1]));
			}
			
			// Set amount
			item.setAmount(Integer.parseInt(itemString[1]));
			
			// Sort out other attributes
			for (int indexOfSubString = 2; indexOfSubString < itemString.length; indexOfSubString++) {
				String itemSubString = itemString[indexOfSubString];
				int index;
				// A keyword matches anywhere in the token and in any case. Earlier branches win,
				// so a token containing both "name:" and "x:" is read as a name.
				if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("enchant:") != -1) {
					index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("enchant:") + "enchant:".length();
					Enchantment enchant = Enchantment.getByName(itemSubString.substring(index));
					
					// See if there is additional parameter containing the level of the enchantment
					// If there is one, the parameter must be placed immediately after Enchant parameter
					if (indexOfSubString + 1 < itemString.length && isInt(itemString[indexOfSubString + 1])) {
						item.addEnchantment(enchant, Integer.parseInt(itemString[indexOfSubString + 1]));
						indexOfSubString++;
					} else {
						item.addEnchantment(enchant, 1);
					}
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("name:") != -1) {
					index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("name:") + "name:".length();
					String name = itemSubString.substring(index);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name.replaceAll("_", " ")));
					item.setItemMeta(meta);
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("lore:") != -1) {
					index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("lore:") + "lore:".length();
					
					// Set or create meta data for lore
					ItemMeta meta = item.getItemMeta();
					List<String> lores;
					// Each Lore token appends one line, so several of them give multi-line lore in
					// order.
					if (meta.hasLore()) {
						lores = meta.getLore();
					} else {
						lores = new ArrayList<String>();
					}
					lores.add(ChatColor.translateAlternateColorCodes('&', itemSubString.substring(index).replaceAll("_", " ")));
					meta.setLore(lores);
					item.setItemMeta(meta);
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("color:") != -1) {
					index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("color:") + "color:".length();
					// The cast only holds for leather armour items.
					LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
					String[] RGB = itemSubString.substring(index).split(",");
					meta.setColor(Color.fromRGB(Integer.parseInt(RGB[0]), Integer.parseInt(RGB[1]), Integer.parseInt(RGB[2])));
					item.setItemMeta(meta);
				} else if (itemSubString.toLowerCase(Locale.ENGLISH).indexOf("x:") != -1) {
					index = itemSubString.toLowerCase(Locale.ENGLISH).indexOf("x:") + "x:".length();
					x = Integer.parseInt(itemSubString.substring(index));
				}
			}
			
			// Add the item x times to itemStacks
			for (; x > 0; x--) {
				itemStacks.add(item);
			}
		}
		return itemStacks;
	}
	
	/**
	 * Check if a string consists only of digits
	 * 
	 * @param str Any string to be tested.
	 * @return TRUE if it contains only digits
	 */
	private static boolean isInt(String str) {
		// Only ASCII digits match, so a negative number is not taken as an enchant level.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	
	/**
	 * Check if the Key a player has can open a certain type of Crate
	 * @param Crate's type
	 * @param Key's type
	 * @return If the Key can open the Crate
	 */
	public static boolean canKeyOpenCrate(String crate, String key) {
		if (keysMap.get(key).fitCrateTypes.isEmpty()) {
			return true;
		} else {
			return keysMap.get(key).fitCrateTypes.contains(crate);
		}
	}
	
	/**
	 * Open a Crate with random rewards or air when there is nothing inside
	 * @param crate The type of Crate
	 * @return A random ItemStack inside the Crate
	 */
	public static ItemStack openCrate(String crate) {
		// The rewards list is the one cratesMap holds, so callers get a stack from the shared
		// list.
		List<ItemStack> rewards = cratesMap.get(crate).rewards;
		
		if (rewards.isEmpty()) {
			logger.warning("A player tried to open a crate with no reward! (Crate type: " + crate + ")");
			return new ItemStack(Material.AIR);
		} else {
			// A uniform pick over the list, where repeated entries carry their x weighting.
			return rewards.get(random.nextInt(rewards.size()));
		}
	}
}
