/*
 * Handles the LootCrates command. onCommand checks the sub-command permission and the console
 * rule, then processCMD either reloads the configuration or builds a crate or key item and adds it
 * to the player's inventory. Items use materials from ConfigLoader's static maps and get a "Type:
 * ..." lore tag that FurnaceListener reads back.
 */
package me.bridaza.LootCrates;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The command executor for LootCrates.
 * 
 * Argument:
 * args[0] - Command Name
 * args[1] - Crate/Key
 * args[2] - Amount of items
 * 
 */
public class CommandListener implements CommandExecutor {

	private LootCrates plugin;
	
	public CommandListener(LootCrates plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		if (args.length != 0) {
			// The permission node is built from the sub-command, e.g. "/lc give crate" needs
			// "LootCrates.give". A sender without it gets no reply at all.
			if (sender.hasPermission("LootCrates." + args[0])) {
				// Only give is refused for senders other than players, because give casts the sender
				// to Player to reach an inventory.
				if (!(sender instanceof Player) && args[0].equalsIgnoreCase("give")) {
					msg(sender, "You can't use this command in console.");
				} else {
					processCMD(sender, args);
				}
			}
		} else {				
			helpMsg(sender);
		}
		// Returning true in every branch means Bukkit never echoes the usage text from the plugin
		// description; helpMsg is used instead.
		return true;
	}
	
	private void processCMD(CommandSender sender, String[] args) {
		switch(args[0].toLowerCase(Locale.ENGLISH)) {
			case "reload":
				// Re-running the constructor clears and refills the shared crate and key maps from
				// a freshly reloaded config.yml; the furnace recipe is added again only if no
				// matching one is registered.
				new ConfigLoader(plugin);
				msg(sender, "Configurations reloaded.");
				break;
				
			case "give":
				// Starting as AIR lets a missing or unrecognised second argument fall through to
				// the help branch below.
				ItemStack item = new ItemStack(Material.AIR);
				if (args.length > 1 && args[1].equalsIgnoreCase("crate")) {
					Crate crate = ConfigLoader.cratesMap.get("Crate");
					item = new ItemStack(crate.crateMaterial);
					// The amount is read only when exactly three arguments are given; otherwise
					// the stack keeps its default of one, and a non-numeric amount shows help and
					// gives nothing.
					if (args.length == 3) {
						try {
							item.setAmount(Integer.parseInt(args[2]));
						} catch (NumberFormatException e) {
							helpMsg(sender);
							return;
						}
					}
					ItemMeta meta = item.getItemMeta();
					List<String> lore = new ArrayList<String>();
					// FurnaceListener takes the text after "Type: " on the last lore line, here
					// "Crate", as the key into ConfigLoader.cratesMap, so this wording must match
					// that map.
					lore.add("Type: Crate");
					meta.setLore(lore);
					item.setItemMeta(meta);
				} else if (args.length > 1 && args[1].equalsIgnoreCase("key")) {
					Key key = ConfigLoader.keysMap.get("Key");
					item = new ItemStack(key.keyMaterial);
					if (args.length == 3) {
						try {
							item.setAmount(Integer.parseInt(args[2]));
						} catch (NumberFormatException e) {
							helpMsg(sender);
							return;
						}
					}
					ItemMeta meta = item.getItemMeta();
					List<String> lore = new ArrayList<String>();
					lore.add("Type: Key");
					meta.setLore(lore);
					item.setItemMeta(meta);
				}

				if (item.getType() != Material.AIR) {
					((Player) sender).getInventory().addItem(item);
				} else {
					helpMsg(sender);
				}
				break;
				
			default:
				helpMsg(sender);
				break;
		}
	}
	
	private void msg(CommandSender sender, String msg) {
		sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "LootCrates" + ChatColor.GOLD + "] " + ChatColor.translateAlternateColorCodes('&', msg));
	}
	
	private void helpMsg(CommandSender sender) {
		msg(sender, "&6---------------- &cLootCrates &6----------------");
		msg(sender, "&6/lc &2give &6<crate/key> &2<amount>");
		msg(sender, "&6/lc &2reload &r- Reload configurations.");
		msg(sender, "&6/lc &2help &r- Display this message.");
		msg(sender, "&eLootCrates v" + plugin.getDescription().getVersion() + " by SampleAuthor.");
	}
}
