package me.bridaza.LootCrates;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Turns a furnace into a crate opener: a crate in the input slot, a key as fuel, and a reward as
 * the result.
 */
public class FurnaceListener implements Listener {
	
	/**
	 * Furnaces that have produced a reward and have not yet been emptied. It is static, so it is
	 * shared across all instances.
	 */
	private static List<Block> noExpFurnaces = new ArrayList<>();
	
	@EventHandler(ignoreCancelled = true)
	public void onFurnaceBurn(FurnaceBurnEvent event) {
		// Any furnace whose input and fuel aren't a crate and a key that fits it is stopped from
		// burning.
		if (checkFurnace((Furnace) event.getBlock().getState())) {
			event.setBurning(true);
			// 200 ticks is one standard smelt, so each key burns for a single crate.
			event.setBurnTime(200);
		} else {
			event.setBurning(false);
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onFurnaceSmelt(FurnaceSmeltEvent event) {
		String crateType = getItemType(event.getSource());
		if (crateType != null) {
			event.setResult(ConfigLoader.openCrate(crateType));
			// Remembered so the next extraction from this furnace drops no experience.
			if (!noExpFurnaces.contains(event.getBlock())) {
				noExpFurnaces.add(event.getBlock());
			}
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onPlayerTakeOutItem(FurnaceExtractEvent event) {
		// Only the first extraction after a reward is covered, because the entry is removed here.
		if (noExpFurnaces.contains(event.getBlock())) {
			noExpFurnaces.remove(event.getBlock());
			event.setExpToDrop(0);
		}
	}
	
	/**
	 * Prevent a furnace from starting. This method check the sanity of a furnace
	 * @param furnace The furnace to be checked
	 * @return TRUE if the Key in the fuel slot can open the Crate being smelted
	 */
	private boolean checkFurnace(Furnace furnace) {
		String smeltingType = getItemType(furnace.getInventory().getSmelting());
		if (smeltingType == null) {
			return false;
		}
		
		String fuelType = getItemType(furnace.getInventory().getFuel());
		if (fuelType == null) {
			return false;
		}
			
		Crate crate = ConfigLoader.cratesMap.get(smeltingType);
		if (crate == null) {
			return false;
		}
		
		Key key = ConfigLoader.keysMap.get(fuelType);
		if (key == null) {
			return false;
		} else {
			return ConfigLoader.canKeyOpenCrate(smeltingType, fuelType);
		}
	}
	
	/**
	 * Get the type of the ItemStack
	 * @param The ItemStack to be checked
	 * @return The type of ItemStack(Key/Crate)
	 */
	private String getItemType(ItemStack item) {
		// The type is the text after "Type: " on the last lore line, e.g. "Type: Crate" gives
		// "Crate". Items without that lore give null.
		if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
			String lastLore = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1);
			if (!lastLore.startsWith("Type: ")) {
				return null;
			}
			return lastLore.substring(lastLore.indexOf("Type: ") + "Type: ".length());
		} else {
			return null;
		}
	}
}
