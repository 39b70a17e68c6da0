/*
 * Handles the plugin's main command. onCommand checks that an argument was given and that the
 * sender holds the permission named after the first argument, then processCMD dispatches on it to
 * give crate or key items, reload configuration or show help. Given items are built from
 * ConfigLoader's static crate and key maps and are named and lored with their type. Reload relies
 * on InventoryListener's static item index having been created first.
 */
package me.bridaza.LootCrates.Listeners;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;

import me.bridaza.LootCrates.ConfigLoader;
import me.bridaza.LootCrates.Crate;
import me.bridaza.LootCrates.Key;
import me.bridaza.LootCrates.LootCrates;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandListener implements CommandExecutor {
	private LootCrates plugin;

	public CommandListener(LootCrates instance) {
		plugin = instance;
	}

	/**
	 * Returns true in every branch, so Bukkit never prints the command's usage text; a sender
	 * lacking the permission gets no reply at all.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (args.length != 0) {
			if (sender.hasPermission("LootCrates." + args[0])) {
				// Console senders have no inventory, so give is only let through for them with all
				// five arguments, the last naming the target player; this is what makes the Player
				// cast further down hold.
				if (!(sender instanceof Player) && args[0].equalsIgnoreCase("give") && args.length != 5) {
					msg(sender, "You can't use this command in console without player name defined.");
					return true;
				}
				processCMD(sender, args);
			}
		} else {
			helpMsg(sender);
		}
		return true;
	}

	private void processCMD(CommandSender sender, String[] args) {
		switch (args[0].toLowerCase(Locale.ENGLISH)) {
		case "give":
			// Accepts 3 to 5 arguments: give, crate or key, type name, then an optional amount and
			// an optional player.
			if (args.length > 5 || args.length < 3) {
				helpMsg(sender);
				return;
			}
			// Starts as AIR and only changes type when args[1] is crate or key, so the AIR check
			// below also catches an unknown item kind.
			ItemStack item = new ItemStack(Material.AIR);
			if (args[1].equalsIgnoreCase("crate")) {
				Crate crate = ConfigLoader.cratesMap.get(args[2]);
				if (crate == null) {
					msg(sender, "Crate type " + args[2] + " not found!");
					return;
				}
				item.setType(crate.crateMaterial);
				if (args.length >= 4) {
					try {
						// A non-numeric amount shows help instead of giving anything.
						item.setAmount(Integer.parseInt(args[3]));
					} catch (NumberFormatException e) {
						helpMsg(sender);
						return;
					}
				}
				ItemMeta meta = item.getItemMeta();
				// For example, type gold yields the bold display name "Crate gold" and the lore
				// line "Crate: gold"; keys follow the same pattern.
				meta.setDisplayName(ChatColor.BOLD + "Crate " + crate.crateType);
				List<String> lore = Lists.newArrayList("Crate: " + crate.crateType);
				meta.setLore(lore);
				item.setItemMeta(meta);
			} else if (args[1].equalsIgnoreCase("key")) {
				Key key = ConfigLoader.keysMap.get(args[2]);
				if (key == null) {
					msg(sender, "Key type " + args[2] + " not found!");
					return;
				}
				item.setType(key.keyMaterial);
				if (args.length >= 4) {
					try {
						item.setAmount(Integer.parseInt(args[3]));
					} catch (NumberFormatException e) {
						helpMsg(sender);
						return;
					}
				}
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(ChatColor.BOLD + "Key " + key.keyType);
				List<String> lore = Lists.newArrayList("Key: " + key.keyType);
				meta.setLore(lore);
				item.setItemMeta(meta);
			}
			if (item.getType() != Material.AIR) {
				// Without a player name the item goes to the sender
				if (args.length <= 4) {
					((Player) sender).getInventory().addItem(item);
				} else {
					Player p = Bukkit.getPlayer(args[4]);
					if (p != null) {
						p.getInventory().addItem(item);
					} else {
						msg(sender, "Player " + args[4] + " is not online.");
					}
				}
			} else {
				helpMsg(sender);
			}
			break;
		case "reload":
			if (args.length != 1) {
				helpMsg(sender);
				return;
			}
			// Constructing a new ConfigLoader is the reload step; the item index language is then
			// refreshed through InventoryListener's static field.
			new ConfigLoader(plugin);
			InventoryListener.itemIndex.reloadLang();
			msg(sender, "Configurations reloaded.");
			break;
		case "help":
		default:
			helpMsg(sender);
			break;
		}
	}

	private void msg(CommandSender sender, String msg) {
		// Prefixes every message with a gold-and-red plugin tag and turns &-codes in msg into
		// colours.
		sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "LootCrates" + ChatColor.GOLD + "] " + ChatColor.translateAlternateColorCodes('&', msg));
	}

	private void helpMsg(CommandSender sender) {
		colorMsg(sender, "&6----------- &cLootCrates &6-----------");
		colorMsg(sender, "&6/lc &2give &6<crate/key> &2<name> &6[amount] &2[player]");
		colorMsg(sender, "&6/lc &2reload &r- Reload configurations.");
		colorMsg(sender, "&6/lc &2help &r- Display this message.");
		colorMsg(sender, "&eLootCrates v" + plugin.getDescription().getVersion() + " by ExampleDev.");
	}

	private void colorMsg(CommandSender sender, String msg) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
	}
}
