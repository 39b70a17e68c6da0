package me.bridaza.LootCrates.Listeners;

import me.bridaza.LootCrates.Crate;
import me.bridaza.LootCrates.Key;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceListener implements Listener {

	/**
	 * Crates and keys can't be placed as blocks, as they can't enter other inventories.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerPlaceCrateOrKey(BlockPlaceEvent event) {
		ItemStack item = event.getItemInHand();
		if (Crate.getCrateType(item) != null || Key.getKeyType(item) != null) {
			event.setCancelled(true);
		}
	}
}
