package me.bridaza.LootCrates;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;

import standin.Console;

/**
 * Starts the plug-in in the stand-in server as its console does, and keeps what the server prints.
 */
final class Server {
	static final String CONFIG = String.join("\n",
			"useMetrics: false",
			"checkUpdate: false",
			"lang: en_US",
			"crates:",
			"  common: {material: CHEST, rewards: ['DIAMOND_SWORD 1 enchant:DAMAGE_ALL 3 lore:Sharp']}",
			"  bonus: {material: ENDER_CHEST, requiredKey: false, rewards: ['GOLD_NUGGET 2 money:2.5']}",
			"  empty: {material: EMERALD, requiredKey: false}",
			"  parse: {material: STONE, rewards: ['DIAMOND_SWORD 1 enchant:DAMAGE_ALL 3 enchant:DURABILITY name:&bBlade_of_Test lore:First lore:Second',",
			"      'LEATHER_CHESTPLATE 1 color:255,0,0', 'GOLD_NUGGET 2 money:5 money:2.5', 'WOOL:14 3 x:2']}",
			"keys:",
			"  master: {material: TRIPWIRE_HOOK}",
			"  bronze: {material: GOLD_INGOT, fitCrateTypes: [bonus]}");
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static JavaPlugin plugin;

	static {
		System.setOut(new PrintStream(out, true));
	}

	private Server() {
	}

	/** A new server with the test config and Steve online as op. */
	static void start() throws Exception {
		startWith("LootCrates/config.yml", CONFIG);
		run("join Steve");
		run("op Steve");
		printed();
	}

	/** A new server whose plugins folder holds only the given files (path, then text). */
	static void startWith(String... pathsAndTexts) throws Exception {
		Path plugins = Paths.get("plugins");
		if (Files.exists(plugins)) {
			try (Stream<Path> paths = Files.walk(plugins)) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		for (int i = 0; i < pathsAndTexts.length; i += 2) {
			write(plugins.resolve(pathsAndTexts[i]), pathsAndTexts[i + 1]);
		}
		printed();
		plugin = Console.load(new File("classes"));
	}

	static void write(Path path, String text) throws Exception {
		Files.createDirectories(path.getParent());
		Files.write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs a console line and gives what the server printed. */
	static String run(String line) {
		Console.run(line);
		return printed();
	}

	/** What the server printed since the last call. */
	static String printed() {
		String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return text;
	}
}
