/*
 * Drives the /lc executors through Server.run, which hands a line to the console and returns only
 * what was printed since the previous call, so each assertion sees the output of its own line. A
 * line starting "as <name>" is sent by that player and any other by the console. Each test begins
 * on a fresh server where the joined, opped player holds every sub-command permission.
 */
package me.bridaza.LootCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;

import me.bridaza.LootCrates.Listeners.InventoryListener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest {
	/**
	 * The newer usage line after its '&' codes have become '§'. Every help reply contains it.
	 */
	private static final String HELP = "§6/lc §2give §6<crate/key> §2<name> §6[amount] §2[player]";

	@BeforeEach
	void start() throws Exception {
		Server.start();
	}

	@Test
	void helpAnswersNoSubCommandHelpAndUnknownOnes() {
		for (String line : new String[] {"lc", "lc help", "LootCrates nonsense"}) {
			String help = Server.run(line);
			// The bare command, help, and an unknown sub-command under the long alias all reach
			// helpMsg. The version comes from the plug-in description.
			assertTrue(help.contains(HELP) && help.contains("§eLootCrates v1.0 by ExampleDev."), help);
		}
	}

	@Test
	void giveHandsCratesAndKeysToTheNamedPlayerOrTheSender() {
		// Five arguments send two crates to the named player. The second line has three, so one
		// key goes to its own sender.
		Server.run("lc give crate common 2 Steve");
		Server.run("as Steve lc give key master");
		assertEquals("0: 2 CHEST name=§lCrate common lore=[Crate: common]\n1: 1 TRIPWIRE_HOOK name=§lKey master lore=[Key: master]\n",
				Server.run("inv Steve"));
	}

	@Test
	void giveAnswersMistakes() {
		assertTrue(Server.run("as Steve lc give crate nope").contains("Crate type nope not found!"));
		assertTrue(Server.run("as Steve lc give key nope").contains("Key type nope not found!"));
		assertTrue(Server.run("lc give crate common 1 Bob").contains("Player Bob is not online."));
		assertTrue(Server.run("lc give crate common 1").contains("You can't use this command in console without player name defined."));
		assertTrue(Server.run("as Steve lc give crate").contains(HELP));
		// chest is neither crate nor key, so the item stays AIR and help is shown. Each of these
		// lines returns before adding anything, so the inventory stays empty.
		assertTrue(Server.run("as Steve lc give chest common").contains(HELP));
		assertEquals("", Server.run("inv Steve"));
	}

	@Test
	void olderExecutorTakesOneArgumentAndRefusesGiveToSendersOtherThanPlayers() {
		// Calls the older executor of this package directly. A named sender that is not a player
		// may reload but not give.
		CommandListener older = new CommandListener((LootCrates) Server.plugin);
		CommandSender commandBlock = new CommandSender("CommandBlock");
		older.onCommand(commandBlock, null, "lc", new String[] {"reload"});
		assertTrue(Server.printed().contains("Configurations reloaded."));
		older.onCommand(commandBlock, null, "lc", new String[] {"give", "crate"});
		assertTrue(Server.printed().contains("You can't use this command in console."));
		// With only "give", no branch sets the item, so it stays AIR and the older help is
		// printed.
		older.onCommand(Bukkit.getPlayer("Steve"), null, "lc", new String[] {"give"});
		assertTrue(Server.printed().contains("by SampleAuthor."));
	}

	@Test
	void reloadReadsConfigAndLanguageAgain() throws Exception {
		Server.write(Paths.get("plugins/LootCrates/config.yml"), "lang: en_US\ncrates:\n  extra: {material: STONE}\nkeys: {}");
		Server.write(Paths.get("plugins/LootCrates/en_US.lang"), "STONE=Rock");
		assertTrue(Server.run("lc reload").contains("Configurations reloaded."));
		// After the reload only the written crate exists, and the language file was read again, so
		// STONE now has a name.
		assertTrue(Server.run("as Steve lc give crate common").contains("Crate type common not found!"));
		Server.run("as Steve lc give crate extra");
		assertEquals("0: 1 STONE name=§lCrate extra lore=[Crate: extra]\n", Server.run("inv Steve"));
		assertEquals("Rock", InventoryListener.itemIndex.getItemName(new ItemStack(Material.STONE)));
		Server.write(Paths.get("plugins/LootCrates/config.yml"), "lang: xx_XX\ncrates: {}\nkeys: {}");
		assertTrue(Server.run("lc reload").contains("Using locale: en_US"));
	}

	@Test
	void subCommandsNeedTheirPermission() {
		Server.run("join Alex");
		assertEquals("", Server.run("as Alex lc help"));
		assertEquals("", Server.run("as Alex lc give crate common"));
		assertEquals("", Server.run("inv Alex"));
		assertTrue(Server.run("as Alex lc").contains(HELP));
	}
}
