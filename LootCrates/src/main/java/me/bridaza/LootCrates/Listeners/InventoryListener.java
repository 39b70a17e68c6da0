/*
 * Turns crafting grids into crate openers. Click, drag and craft-prepare events each schedule
 * handleReward, which on the next tick scans the grid and, when it holds one crate alone (if the
 * config lets it open directly) or one crate plus a fitting key, shows a placeholder result.
 * Clicking that result asks ConfigLoader for the real reward: money is deposited through the
 * economy and the grid is reduced by hand, while item rewards replace the placeholder in the
 * clicked slot; either kind may be broadcast. A separate handler blocks crates and keys from being
 * clicked in several non-crafting inventories.
 */
package me.bridaza.LootCrates.Listeners;

import java.util.Arrays;
import java.util.List;

import me.bridaza.LootCrates.ConfigLoader;
import me.bridaza.LootCrates.Crate;
import me.bridaza.LootCrates.EconomyWrapper;
import me.bridaza.LootCrates.ItemIndex;
import me.bridaza.LootCrates.Key;
import me.bridaza.LootCrates.LootCrates;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class InventoryListener implements Listener {
	/**
	 * Static so CommandListener's reload can reach it; it is only set once this listener has been
	 * constructed.
	 */
	public static ItemIndex itemIndex;
	private LootCrates plugin;

	public InventoryListener(LootCrates instance) {
		plugin = instance;
		itemIndex = new ItemIndex(plugin);
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerDragItem(InventoryDragEvent event) {
		if (event.getInventory().getType() == InventoryType.CRAFTING || event.getInventory().getType() == InventoryType.WORKBENCH) {
			CraftingInventory craftingInventory = (CraftingInventory) event.getInventory();
			Player player = (Player) event.getWhoClicked();
			handleReward(craftingInventory, player);
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerPrepareCraft(PrepareItemCraftEvent event) {
		CraftingInventory craftingInventory = event.getInventory();
		// Assumes the first viewer is a player.
		Player player = (Player) event.getViewers().get(0);
		if (!event.isRepair()) {
			handleReward(craftingInventory, player);
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerClickWorkBench(InventoryClickEvent event) {
		if (event.getInventory().getType() != InventoryType.CRAFTING && event.getInventory().getType() != InventoryType.WORKBENCH) {
			return;
		}
		CraftingInventory craftingInventory = (CraftingInventory) event.getInventory();
		Player player = (Player) event.getWhoClicked();
		// Clicks in the grid itself only re-check the contents; only a click on the result slot
		// opens a crate.
		if (event.getSlotType() == InventoryType.SlotType.CRAFTING) {
			handleReward(craftingInventory, player);
		} else if (event.getSlotType() == InventoryType.SlotType.RESULT) {
			String crate = null;
			int crateNum = 0;
			String key = null;
			int keyNum = 0;
			// Counts grid slots, not stack sizes, so a stack of three crates in one slot counts as
			// one crate. Items that are neither crate nor key are skipped and don't block an
			// opening; the crate test runs first, so an item it matches is never counted as a key.
			for (ItemStack item : craftingInventory.getMatrix()) {
				if (item == null || item.getType() == Material.AIR) continue;
				String crateType = Crate.getCrateType(item);
				if (crateType != null) {
					crate = crateType;
					crateNum++;
				} else {
					String keyType = Key.getKeyType(item);
					if (keyType != null) {
						key = keyType;
						keyNum++;
					}
				}
			}
			// && binds tighter than ||, so this reads as (one crate, no key, direct opening
			// allowed) or (one crate, one key, key fits crate).
			if (crateNum == 1 && keyNum == 0 && ConfigLoader.canDirectlyOpenCrate(crate)
					|| crateNum == 1 && keyNum == 1 && ConfigLoader.canKeyOpenCrate(crate, key)) {
				ItemStack reward = ConfigLoader.openCrate(crate);
				// Money rewards carry the unique key followed by the amount in their display name
				if (reward.hasItemMeta() && reward.getItemMeta().hasDisplayName() && reward.getItemMeta().getDisplayName().startsWith(LootCrates.uniqueKey.toString()) && EconomyWrapper.hasEnabledEconomy()) {
					// The display name minus the unique key prefix is parsed as a per-item amount
					// and multiplied by the stack size: a suffix of 2.5 on a stack of 4 deposits
					// 10.0.
					double money = Double.parseDouble(reward.getItemMeta().getDisplayName().replace(LootCrates.uniqueKey.toString(), "")) * reward.getAmount();
					String moneyStr = EconomyWrapper.economy.format(money);
					msg(player, "You earned " + moneyStr + " from the crate!");
					EconomyWrapper.economy.depositPlayer(player, money);
					// A money reward is not handed over as an item, so every occupied slot, the
					// result slot included, loses one item here by hand; a slot holding its last
					// item is turned into AIR.
					for (ItemStack item : craftingInventory.getContents()) {
						if (item == null) continue;
						if (item.getAmount() > 1) {
							item.setAmount(item.getAmount() - 1);
						} else {
							item.setType(Material.AIR);
						}
					}
					if (ConfigLoader.broadcastUnboxes) {
						Bukkit.broadcastMessage(player.getDisplayName() + ChatColor.RESET + " has unboxed: " + ChatColor.YELLOW + moneyStr);
					}
					// Clears the clicked result slot so no placeholder is left to take.
					event.setCurrentItem(new ItemStack(Material.AIR));
					updateInventory(player);
				} else {
					if (ConfigLoader.broadcastUnboxes && reward.getType() != Material.AIR) {
						broadcastUnbox(player, reward);
					}
					// Item rewards replace the placeholder in the clicked result slot.
					event.setCurrentItem(reward);
				}
				player.playSound(player.getLocation(), Sound.CHEST_OPEN, 1f, 1f);
				// Re-evaluates the grid on the next tick so a placeholder reappears if another
				// valid crate combination remains.
				handleReward(craftingInventory, player);
			}
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerPutItemsIntoInvalid(InventoryClickEvent event) {
		InventoryType type = event.getInventory().getType();
		if (type == InventoryType.ANVIL || type == InventoryType.BEACON || type == InventoryType.BREWING || type == InventoryType.ENCHANTING
				|| type == InventoryType.FURNACE || type == InventoryType.MERCHANT || type == InventoryType.HOPPER) {
			Player player = (Player) event.getWhoClicked();
			ItemStack item = event.getCurrentItem();
			// Checks the clicked slot's item; cancelling stops the click from moving it, and the
			// delayed update resyncs the client.
			if (Crate.getCrateType(item) != null || Key.getKeyType(item) != null) {
				event.setCancelled(true);
				msg(player, "You can't use crates or keys here.");
				updateInventory(player);
			}
		}
	}

	private void handleReward(CraftingInventory craftingInventory, Player player) {
		// Deferred one tick because the event fires before the grid changes are applied, so the
		// scan sees the grid as it ends up.
		Bukkit.getScheduler().runTask(plugin, new Runnable() {
			@Override
			public void run() {
				String crate = null;
				int crateNum = 0;
				String key = null;
				int keyNum = 0;
				for (ItemStack item : craftingInventory.getMatrix()) {
					if (item == null || item.getType() == Material.AIR) continue;
					String crateType = Crate.getCrateType(item);
					if (crateType != null) {
						crate = crateType;
						crateNum++;
					} else {
						String keyType = Key.getKeyType(item);
						if (keyType != null) {
							key = keyType;
							keyNum++;
						}
					}
				}
				if (crateNum == 1 && keyNum == 0 && ConfigLoader.canDirectlyOpenCrate(crate)
						|| crateNum == 1 && keyNum == 1 && ConfigLoader.canKeyOpenCrate(crate, key)) {
					// Placeholder result until the crate is actually opened
					ItemStack fakeItem = new ItemStack(Material.DIRT);
					ItemMeta meta = fakeItem.getItemMeta();
					meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Mystery reward!");
					fakeItem.setItemMeta(meta);
					craftingInventory.setResult(fakeItem);
					updateInventory(player);
				}
			}
		});
	}

	private void msg(Player sender, String msg) {
		sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "LootCrates" + ChatColor.GOLD + "] " + ChatColor.translateAlternateColorCodes('&', msg));
	}

	private void updateInventory(final Player player) {
		// Sent one tick later so the client refresh comes after the server has applied the event's
		// changes.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				player.updateInventory();
			}
		}, 1L);
	}

	private void broadcastUnbox(Player p, ItemStack item) {
		// Builds a tellraw JSON message whose item name carries a show_item hover assembled from
		// the item's id, name, lore and enchantments, then runs it from the console once per
		// online player.
		String itemname = itemIndex.getItemName(item);
		String itemdisplayname = null;
		if (item.getItemMeta().hasDisplayName()) itemdisplayname = item.getItemMeta().getDisplayName();
		String lore = "[]";
		try {
			// If the lore can't be read, for example when there is none, the exception is
			// swallowed and lore stays "[]".
			lore = item.getItemMeta().getLore().toString();
		} catch (Exception e) {
		}
		String enc = "[";
		// Reduces the enchantment set's string form to runs of capital letters and underscores,
		// split on spaces into candidate enchantment names.
		List<String> enclist = Arrays.asList(item.getEnchantments().keySet().toString().replaceAll("Enchantment", "")
				.replaceAll("[^A-Z_]+", " ").trim().split(" "));
		for (String enchantName : enclist) {
			try {
				// A name that getByName can't resolve throws and is skipped.
				enc = enc + "{id:" + Enchantment.getByName(enchantName).getId() + ",lvl:" + item.getEnchantmentLevel(Enchantment.getByName(enchantName)) + "},";
			} catch (Exception e) {
			}
		}
		// Drops the trailing comma, or with no enchantments the opening bracket: "[" becomes ""
		// then "]", which is shorter than 6 and reset to "[]"; one entry turns "[{id:16,lvl:2},"
		// into "[{id:16,lvl:2}]".
		enc = enc.substring(0, enc.length() - 1);
		enc = enc + "]";
		lore = lore.replace(":", ";");
		if (enc.length() < 6) enc = "[]";
		String playername = p.getDisplayName();
		int itemId = item.getTypeId();

		// Player and item names are escaped before going into JSON strings; the hover value is
		// escaped as a whole after it is assembled.
		String command = "{\"text\":\"\",\"extra\":[{\"text\":\"" + escapeJson(playername + " ") + "\",\"color\":\"white\"},{\"text\":\"has unboxed: \",\"color\":\"white\"},";
		if (itemdisplayname != null) {
			String value = "{id:" + itemId + ",tag:{display:{Name:" + itemdisplayname + ",Lore:" + lore + "},ench:" + enc + "}}";
			command += "{\"text\":\"" + escapeJson(itemdisplayname + "(" + itemname + ")") + "\",\"color\":\"aqua\",\"hoverEvent\":{\"action\":\"show_item\",\"value\":\""
					+ escapeJson(value) + "\"}}";
		} else {
			String value = "{id:" + itemId + ",tag:{display:{Name:" + itemname + ",Lore:" + lore + "},ench:" + enc + "}}";
			command += "{\"text\":\"" + escapeJson(itemname) + "\",\"color\":\"aqua\",\"hoverEvent\":{\"action\":\"show_item\",\"value\":\""
					+ escapeJson(value) + "\"}}";
		}
		command += "]}";

		for (Player player : Bukkit.getOnlinePlayers()) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + player.getName() + " " + command);
		}
	}

	private String escapeJson(String s) {
		// Null becomes the literal text null.
		if (s == null) return "null";
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
