/*
 * The stand-in server's console: loads one plug-in jar as a Bukkit server would, enables it, reads
 * lines (see the README) until end of input or "stop", and disables it.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads console lines from standard input once load has enabled the plug-in. run turns each line
 * into a join, a command or a simulated inventory action, sends its events to the plugin manager,
 * and then drains the scheduler so queued tasks finish before the next line. The workbenches map
 * keeps the grid that craft opened for take to use.
 */
public final class Console {
	private static final Map<Player, CraftingInventory> workbenches = new HashMap<>();

	private Console() {
	}

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = load(new File(args[0]));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null && !line.trim().equals("stop");) {
			try {
				run(line.trim());
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		plugin.onDisable();
	}

	/** Starts a new server and enables the plug-in of a jar (or class folder) in it. */
	public static JavaPlugin load(File jar) throws Exception {
		Bukkit.reset();
		workbenches.clear();
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader());
		PluginDescriptionFile description;
		try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(stream);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, jar, loader);
		Bukkit.getPluginManager().addPlugin(description.getName(), plugin);
		plugin.onEnable();
		Bukkit.getScheduler().runPending();
		return plugin;
	}

	/** Runs one console line, then the tasks that it queued. */
	public static void run(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "":
			return;
		case "join":
			Bukkit.join(words[1]);
			break;
		case "as":
			Bukkit.dispatchCommand(player(words[1]), line.split(" +", 3)[2]);
			break;
		case "craft":
			craft(player(words[1]), words);
			break;
		case "take":
			take(player(words[1]));
			break;
		case "click":
			Player clicker = player(words[1]);
			InventoryClickEvent click = new InventoryClickEvent(clicker, new Inventory(InventoryType.valueOf(words[2]), 9),
					clicker.getInventory(), Integer.parseInt(words[3]), SlotType.CONTAINER);
			call(click);
			System.out.println(click.isCancelled() ? "click cancelled" : "clicked");
			break;
		case "place":
			place(player(words[1]), Integer.parseInt(words[2]));
			break;
		case "inv":
			ItemStack[] contents = player(words[1]).getInventory().getContents();
			for (int slot = 0; slot < contents.length; slot++) {
				if (contents[slot] != null) System.out.println(slot + ": " + contents[slot]);
			}
			break;
		default:
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
		}
		Bukkit.getScheduler().runPending();
	}

	/** Each listed stack moves into the next grid slot of a new workbench, a click each; then the craft is prepared. */
	private static void craft(Player player, String[] words) {
		CraftingInventory workbench = new CraftingInventory();
		workbenches.put(player, workbench);
		for (int i = 2; i < words.length; i++) {
			int slot = Integer.parseInt(words[i]);
			workbench.setItem(i - 1, player.getInventory().getItem(slot));
			player.getInventory().setItem(slot, null);
			// The stack is already in the grid when its click fires, and cancelling leaves it
			// there, unlike a Bukkit server, where the event comes first and cancelling stops the
			// move.
			call(new InventoryClickEvent(player, workbench, workbench, i - 1, SlotType.CRAFTING));
		}
		call(new PrepareItemCraftEvent(player, workbench));
		Bukkit.getScheduler().runPending();
		System.out.println("result: " + workbench.getResult());
	}

	/** A click on the result: unless cancelled, the result goes to the inventory and uses up one item of each grid stack. */
	private static void take(Player player) {
		CraftingInventory workbench = workbenches.get(player);
		if (workbench == null) throw new IllegalArgumentException(player.getName() + " has no workbench open");
		InventoryClickEvent click = new InventoryClickEvent(player, workbench, workbench, 0, SlotType.RESULT);
		call(click);
		ItemStack result = workbench.getResult();
		if (!click.isCancelled() && result != null) {
			workbench.setResult(null);
			if (result.getType() != Material.AIR) {
				player.getInventory().addItem(result);
				for (int slot = 1; slot < workbench.getSize(); slot++) workbench.use(slot);
			}
		}
		Bukkit.getScheduler().runPending();
		System.out.println("result: " + workbench.getResult());
	}

	private static void place(Player player, int slot) {
		ItemStack item = player.getInventory().getItem(slot);
		BlockPlaceEvent place = new BlockPlaceEvent(new Block(item.getType(), player.getLocation()), item);
		call(place);
		if (!place.isCancelled()) player.getInventory().use(slot);
		System.out.println(place.isCancelled() ? "place cancelled" : "placed " + item.getType());
	}

	private static Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null) throw new IllegalArgumentException("Player " + name + " is not online");
		return player;
	}

	private static void call(Event event) {
		Bukkit.getPluginManager().callEvent(event);
	}
}
