/*
 * Checks opening crates in a workbench. "craft" moves inventory slots into the grid and prints the
 * result, which is the placeholder while the grid holds a crate that may open. "take" takes that
 * result, which opens the crate. Crates and keys come from Server.CONFIG, and parsed rewards are
 * read back from ConfigLoader.cratesMap.
 */
package me.bridaza.LootCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CraftingTest {
	private static final String PLACEHOLDER = "result: 1 DIRT name=§6§lMystery reward!";

	@BeforeEach
	void start() throws Exception {
		Server.start();
	}

	/** Gives Steve one of each item ("crate common", ...) and puts them all into a workbench grid. */
	private String craft(String... items) {
		// Each give adds an item with its own name and lore, so the i-th one lands in slot i and
		// slots 0..n-1 hold them in order.
		String slots = "";
		for (int i = 0; i < items.length; i++) {
			Server.run("lc give " + items[i] + " 1 Steve");
			slots += " " + i;
		}
		return Server.run("craft Steve" + slots);
	}

	@Test
	void crateWithFittingKeyOpensIntoARewardAndShowsThePlaceholderAgain() {
		Server.run("lc give crate common 2 Steve");
		Server.run("lc give key master 2 Steve");
		assertTrue(Server.run("craft Steve 0 1").contains(PLACEHOLDER));
		String taken = Server.run("take Steve");
		assertTrue(taken.contains("[sound to Steve] CHEST_OPEN"), taken);
		// The unbox broadcast is a tellraw JSON line, and the sword's name comes from the language
		// file.
		assertTrue(taken.contains("[to Steve] {\"text\":\"\",\"extra\":[{\"text\":\"Steve \",\"color\":\"white\"},{\"text\":\"has unboxed: \""), taken);
		assertTrue(taken.contains("{\"text\":\"Diamond Sword\",\"color\":\"aqua\""), taken);
		assertTrue(taken.contains("{id:276,tag:{display:{Name:Diamond Sword,Lore:[Sharp]},ench:[{id:16,lvl:3}]}}"), taken);
		// One crate and one key are left in the grid, so the placeholder returns.
		assertTrue(taken.contains(PLACEHOLDER), taken);
		// The second take opens the last pair, so the grid shows no result and both swords stack
		// in slot 0.
		assertTrue(Server.run("take Steve").contains("result: null"));
		assertEquals("0: 2 DIAMOND_SWORD name=null lore=[Sharp] {Enchantment[16, DAMAGE_ALL]=3}\n", Server.run("inv Steve"));
	}

	@Test
	void moneyRewardIsDepositedAndBroadcast() {
		Server.run("lc give crate bonus 2 Steve");
		Server.run("craft Steve 0");
		String taken = Server.run("take Steve");
		// Two nuggets at 2.5 each pay 5.00. Money rewards go to the economy, not to the inventory.
		assertTrue(taken.contains("[to Steve] §6[§cLootCrates§6] You earned $5.00 from the crate!"), taken);
		assertTrue(taken.contains("[to CONSOLE] Steve§r has unboxed: §e$5.00"), taken);
		assertEquals(5.0, Bukkit.getServicesManager().load(Economy.class).getBalance(Bukkit.getPlayer("Steve")));
		assertTrue(taken.contains(PLACEHOLDER), taken);
		assertEquals("", Server.run("inv Steve"));
	}

	@Test
	void crateWithoutRewardsGivesNothing() {
		Server.run("lc give crate empty 1 Steve");
		Server.run("craft Steve 0");
		assertTrue(Server.run("take Steve").contains("A player tried to open a crate with no reward! (Crate type: empty)"));
		assertEquals("", Server.run("inv Steve"));
	}

	@Test
	void onlyOneCrateWithAFittingKeyOrAloneWhenItNeedsNoneOpens() {
		// These are rejected: two crates, a key that fits only bonus, a key alone, and a crate
		// that needs a key but has none. A bonus crate still opens with the bronze key, although
		// it needs no key.
		assertTrue(craft("crate common", "crate bonus").contains("result: null"));
		assertTrue(craft("crate common", "key bronze").contains("result: null"));
		assertTrue(craft("key master").contains("result: null"));
		assertTrue(craft("crate common").contains("result: null"));
		assertTrue(craft("crate bonus", "key bronze").contains(PLACEHOLDER));
	}

	@Test
	void cratesAndKeysStayOutOfOtherInventoriesAndTheWorld() {
		Server.run("lc give key master 1 Steve");
		String click = Server.run("click Steve ANVIL 0");
		assertTrue(click.contains("You can't use crates or keys here.") && click.contains("click cancelled"), click);
		assertTrue(Server.run("click Steve CHEST 0").contains("clicked"));
		assertTrue(Server.run("place Steve 0").contains("place cancelled"));
		Bukkit.getPlayer("Steve").getInventory().setItem(1, new ItemStack(Material.STONE));
		assertTrue(Server.run("place Steve 1").contains("placed STONE"));
	}

	@Test
	void rewardLinesParseEveryToken() {
		List<ItemStack> rewards = ConfigLoader.cratesMap.get("parse").rewards;
		assertEquals(5, rewards.size());
		// Underscores in name: become spaces and '&' codes become '§'. An enchant with no level
		// gets level 1.
		assertEquals("1 DIAMOND_SWORD name=§bBlade of Test lore=[First, Second] {Enchantment[16, DAMAGE_ALL]=3, Enchantment[34, DURABILITY]=1}",
				rewards.get(0).toString());
		assertEquals("1 LEATHER_CHESTPLATE name=null lore=null color=#ff0000", rewards.get(1).toString());
		// Both money tokens add up, 5 + 2.5 = 7.5, stored after LootCrates.uniqueKey in the name.
		assertEquals("2 GOLD_NUGGET name=" + LootCrates.uniqueKey + "7.5 lore=null", rewards.get(2).toString());
		assertEquals("3 WOOL:14", rewards.get(3).toString());
		// x:2 puts the same ItemStack into the list twice, so four lines give five rewards.
		assertSame(rewards.get(3), rewards.get(4));
	}
}
