package me.bridaza.LootCrates;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;

/**
 * Holds the economy that Vault provides, for money rewards.
 */
public class EconomyWrapper {
	
	public static Economy economy;
	
	/**
	 * Takes the economy registered with the server's services; true when there is one.
	 */
	public static boolean setupEconomy() {
		economy = Bukkit.getServicesManager().load(Economy.class);
		return economy != null;
	}
	
	public static boolean hasEnabledEconomy() {
		return economy != null;
	}
}
