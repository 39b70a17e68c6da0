/*
 * Fires furnace events straight through the plugin manager for items in the older lore format
 * "Type: <name>". smelt puts three crates in the smelting slot and a key in the fuel slot, then
 * fires a smelt event whose result the listeners fill in. The burn, extract and break events fired
 * afterwards see that same inventory.
 */
package me.bridaza.LootCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import me.bridaza.LootCrates.attribute.AttributeStorage;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Items of earlier versions, whose last lore line is "Type: <name>", in a furnace.
 */
class FurnaceTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with an empty
	 * furnace.
	 */
	private final Block furnace = new Block(Material.FURNACE, new Location(new World("world"), 1, 2, 3));
	private final FurnaceInventory inventory = ((Furnace) furnace.getState()).getInventory();

	@BeforeEach
	void start() throws Exception {
		Server.start();
	}

	private static ItemStack typed(Material material, int amount, String type) {
		ItemStack item = new ItemStack(material, amount);
		ItemMeta meta = item.getItemMeta();
		meta.setLore(Arrays.asList("Type: " + type));
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Returns the event after the listeners ran, so assertions read what they changed.
	 */
	private static <T extends Event> T call(T event) {
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	private FurnaceSmeltEvent smelt(String crate, String key) {
		inventory.setItem(0, typed(Material.CHEST, 3, crate));
		inventory.setItem(1, typed(Material.TRIPWIRE_HOOK, 1, key));
		return call(new FurnaceSmeltEvent(furnace, inventory.getSmelting(), null));
	}

	@Test
	void crateWithFittingKeyBurnsAndSmeltsIntoARewardWithoutExperience() {
		FurnaceSmeltEvent smelt = smelt("common", "master");
		// A fitting key makes the result the crate's first reward, the very same object. The burn
		// time drops from 1600 to 200, and no experience is dropped.
		assertSame(ConfigLoader.cratesMap.get("common").rewards.get(0), smelt.getResult());
		FurnaceBurnEvent burn = call(new FurnaceBurnEvent(furnace, 1600));
		assertEquals(false, burn.isCancelled());
		assertEquals(200, burn.getBurnTime());
		assertEquals(0, call(new FurnaceExtractEvent(furnace, 5)).getExpToDrop());
	}

	@Test
	void crateWithoutFittingKeyDoesNotBurnAndSmeltsIntoOneCopy() {
		FurnaceSmeltEvent smelt = smelt("common", "bronze");
		// The bronze key fits only bonus, so burning is cancelled and the result is one plain
		// crate, while the experience stays at 5.
		assertEquals("1 CHEST name=null lore=[Type: common]", smelt.getResult().toString());
		assertTrue(call(new FurnaceBurnEvent(furnace, 1600)).isCancelled());
		assertEquals(5, call(new FurnaceExtractEvent(furnace, 5)).getExpToDrop());
		// With no fuel at all, the crate still smelts into one copy.
		inventory.setItem(1, null);
		assertEquals("1 CHEST name=null lore=[Type: common]", call(new FurnaceSmeltEvent(furnace, inventory.getSmelting(), null)).getResult().toString());
	}

	@Test
	void moneyItemsArePaidWhenClickedInAFurnaceOrLeftInABrokenOneThatOpenedACrate() {
		Player steve = Bukkit.getPlayer("Steve");
		Economy economy = Bukkit.getServicesManager().load(Economy.class);
		ItemStack money = new ItemStack(Material.GOLD_NUGGET);
		AttributeStorage.newTarget(money, LootCrates.uniqueKey).setData("12.5");
		steve.getInventory().setItem(0, money);
		// A money item clicked in a furnace is removed from the slot and its 12.5 is paid.
		assertTrue(Server.run("click Steve FURNACE 0").contains("click cancelled"));
		assertEquals(Material.AIR, steve.getInventory().getItem(0).getType());
		assertEquals(12.5, economy.getBalance(steve));

		smelt("common", "master");
		inventory.setResult(money);
		// Breaking the furnace that opened a crate pays for the money item in its result slot,
		// 12.5 + 12.5 = 25, and empties that slot.
		call(new BlockBreakEvent(furnace, steve));
		assertEquals(25.0, economy.getBalance(steve));
		assertEquals(Material.AIR, inventory.getResult().getType());
	}
}
