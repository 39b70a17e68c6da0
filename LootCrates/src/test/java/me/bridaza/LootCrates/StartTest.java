/*
 * Starts the plug-in on an empty plugins folder while a local HTTP server answers as the update
 * file list. The server's address reaches the plug-in through the updater.url system property, and
 * the last entry of that list is the newest file.
 */
package me.bridaza.LootCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.Configuration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class StartTest {
	private HttpServer fileList;

	/** A project file list on this machine whose newest file has the given name. */
	private void serveLatest(String name) throws IOException {
		// Port 0 lets the system choose a free port, which is read back for the property.
		fileList = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fileList.createContext("/files", exchange -> {
			byte[] body = ("[{\"name\":\"LootCrates 0.1\",\"gameVersion\":\"CB 1.7\"},{\"name\":\"" + name
					+ "\",\"gameVersion\":\"CB 1.8\"}]").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fileList.start();
		System.setProperty("updater.url", "http://127.0.0.1:" + fileList.getAddress().getPort() + "/files");
	}

	@AfterEach
	void stopFileList() {
		// Clearing the property keeps later starts from asking the stopped server.
		System.clearProperty("updater.url");
		fileList.stop(0);
	}

	@Test
	void firstStartWritesConfigAndLanguageAndLogsHooks() throws Exception {
		serveLatest("LootCrates 9.9");
		// No files are given, so the plug-in writes its default config and language file.
		Server.startWith();
		String log = Server.printed();
		assertTrue(log.contains("[INFO] [LootCrates] Hooked into Vault successfully."), log);
		// No PluginMetrics config exists, so metrics are not opted out.
		assertTrue(log.contains("Thank you for enabling Metrics! :-)"), log);
		assertTrue(log.contains("LootCrates 1.0 enabled."), log);
		assertTrue(log.contains("New version 9.9 for CB 1.8 is available now!"), log);
		Configuration config = Configuration.load(new File("plugins/LootCrates/config.yml"));
		assertEquals("en_US", config.getString("lang"));
		assertEquals("CHEST", config.getString("crates.common.material"));
		assertTrue(new File("plugins/LootCrates/en_US.lang").exists());
		Server.plugin.onDisable();
		assertTrue(Server.printed().contains("LootCrates 1.0 disabled."));
	}

	@Test
	void noUpdateLineForTheOwnVersionAndNoMetricsWhenOptedOut() throws Exception {
		serveLatest("LootCrates 1.0");
		// opt-out: true in the PluginMetrics config keeps metrics silent. A newest file named
		// after the running version 1.0 brings no update line.
		Server.startWith("PluginMetrics/config.yml", "opt-out: true");
		String log = Server.printed();
		assertTrue(log.contains("LootCrates 1.0 enabled."), log);
		assertFalse(log.contains("New version"), log);
		assertFalse(log.contains("Metrics"), log);
	}
}
