package me.bridaza.LootCrates.Listeners;

import java.util.ArrayList;
import java.util.List;

import me.bridaza.LootCrates.ConfigLoader;
import me.bridaza.LootCrates.EconomyWrapper;
import me.bridaza.LootCrates.LootCrates;
import me.bridaza.LootCrates.attribute.AttributeStorage;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;

public class FurnaceListener implements Listener {

    // stores the locations of the furnaces which
    // have had crates opened in them
    private static List<Location> locationsList = new ArrayList<>();

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFurnaceBreak(BlockBreakEvent event) {
        if (event.getBlock().getType() != Material.FURNACE) return;

        Location loc = event.getBlock().getLocation();
        // Only furnaces that opened a crate are handled. Each smelt adds one entry and remove
        // drops only one, so a location opened twice stays listed.
        if (!locationsList.remove(loc)) return;

        Furnace furnace = (Furnace) event.getBlock().getState();
        ItemStack result = furnace.getInventory().getResult();
        if (result == null || result.getType() == Material.AIR) return;

        AttributeStorage storage = AttributeStorage.newTarget(result, LootCrates.uniqueKey);
        if (storage.hasData()) {
            // The stored data is a money amount as text. parseDouble throws NumberFormatException
            // if it is not numeric.
            double money = Double.parseDouble(storage.getData(null));
            if (money != 0) {
                if (EconomyWrapper.hasEnabledEconomy()) {
                    EconomyWrapper.economy.depositPlayer(event.getPlayer(), money);
                }
                // Clearing the result pays the money once and keeps the money item from dropping
                // with the broken furnace.
                furnace.getInventory().setResult(new ItemStack(Material.AIR));

            }
        }

        // A tracked furnace gives no experience when broken.
        event.setExpToDrop(0);
    }

    // keeps the furnace burning while a matching crate and key are inside,
    // and stops it from burning when a crate is in the smelting slot otherwise
    @EventHandler(ignoreCancelled = true)
    public void onFurnaceBurn(FurnaceBurnEvent event) {
        Furnace furnace = (Furnace) event.getBlock().getState();

        if (checkFurnace(furnace)) {
            event.setBurning(true);
            // Burn time is in ticks; 200 ticks is 10 seconds at 20 ticks per second.
            event.setBurnTime(200);
        } else if (shouldBlock(furnace)) {
            // Cancelling keeps the fuel from being burned when a typed item sits in the smelting
            // slot without a matching key.
            event.setCancelled(true);
        }
    }

    // this event is called when an item finishes smelting and the output is added to the result slot
    @EventHandler(ignoreCancelled = true)
    public void onFurnaceSmelt(FurnaceSmeltEvent event) {
        FurnaceInventory furnInv = ((Furnace)event.getBlock().getState()).getInventory();

        String crateType = getItemType(furnInv.getSmelting());
        String keyType = getItemType(furnInv.getFuel());

        if (crateType != null && keyType != null &&
                ConfigLoader.canKeyOpenCrate(crateType, keyType)) {
            // if both the fuel and input are non-null and the
            // key given can open the crate
            locationsList.add(event.getBlock().getLocation());
            event.setResult(ConfigLoader.openCrate(crateType));
        } else if (crateType != null) {
            // the result is a single copy of the crate in the smelting slot

            ItemStack result = furnInv.getSmelting().clone();
            // Only one copy goes to the result, whatever the input stack size.
            result.setAmount(1);
            event.setResult(result);
        }
    }

    // gives the player money if they click on a furnace slot while it's containing
    // an item with money
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerClickMoney(InventoryClickEvent event) {
        if (event.getInventory().getType() != InventoryType.FURNACE) return;

        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        AttributeStorage storage = AttributeStorage.newTarget(event.getCurrentItem(), LootCrates.uniqueKey);
        if (!storage.hasData()) return;

        double money = Double.parseDouble(storage.getData(null));
        if (money != 0) {
            if (EconomyWrapper.hasEnabledEconomy()) {
                Player p = (Player) event.getWhoClicked();
                EconomyWrapper.economy.depositPlayer(p, p.getWorld().getName(), money);
            }
            // Cancelling stops the click from also moving the item, so the money is paid only
            // once.
            event.setCurrentItem(new ItemStack(Material.AIR));
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerTakeOutItem(FurnaceExtractEvent event) {
        // Taking out the reward clears the location and gives no experience.
        if (locationsList.remove(event.getBlock().getLocation())) {
            event.setExpToDrop(0);
        }
    }

    // returns whether the furnace holds a crate and a key that can open it
    private boolean checkFurnace(Furnace furnace) {
        String smeltingType = getItemType(furnace.getInventory().getSmelting());
        if (smeltingType == null) return false;

        String fuelType = getItemType(furnace.getInventory().getFuel());
        if (fuelType == null) return false;

        // Both types must be known crate and key names before the pairing is checked.
        if (!ConfigLoader.cratesMap.containsKey(smeltingType)) return false;

        if (!ConfigLoader.keysMap.containsKey(fuelType)) return false;

        return ConfigLoader.canKeyOpenCrate(smeltingType, fuelType);
    }

    // returns whether the block should be canceled from turning on
    // this just checks if the smelting slot has a typed item in it
    private boolean shouldBlock(Furnace furnace) {
        String smeltingType = getItemType(furnace.getInventory().getSmelting());
        // Any typed item counts here, keys included, not only crates.
        if (smeltingType != null) return true;
        return false;
    }

    // gets the item's type based off the lore on the last line
    // returns null for an empty slot or if the last lore line has no type
    private String getItemType(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) return null;

        String lastLore = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1);
        if (!lastLore.startsWith("Type: ")) return null;

        // The prefix is at index 0, so "Type: gold" yields "gold".
        return lastLore.substring(lastLore.indexOf("Type: ") + "Type: ".length());
    }
}
