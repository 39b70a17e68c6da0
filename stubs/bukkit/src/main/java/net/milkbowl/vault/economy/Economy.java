/* Stand-in for Vault's Economy: the server's own economy, which keeps balances and prints each deposit. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public String format(double amount) {
		return String.format(Locale.ENGLISH, "$%.2f", amount);
	}

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	/**
	 * This returns nothing and only prints, whereas Vault's depositPlayer returns an
	 * EconomyResponse.
	 */
	public void depositPlayer(Player player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
		System.out.println("[Vault] " + player.getName() + " got " + format(amount) + ", balance " + format(getBalance(player)));
	}

	public void depositPlayer(Player player, String worldName, double amount) {
		depositPlayer(player, amount);
	}
}
