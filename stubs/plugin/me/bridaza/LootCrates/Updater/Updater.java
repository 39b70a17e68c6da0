/*
 * Stand-in for the Updater class that plug-ins copy into their jar to look for newer files of their
 * project. It reads the project's file list from <updater.url>?projectIds=<id>, where the system
 * property updater.url points at a server on this machine, and downloads nothing. Without the
 * property it asks nobody.
 */
package me.bridaza.LootCrates.Updater;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Updater {
	public enum UpdateType {
		NO_DOWNLOAD
	}

	public enum UpdateResult {
		NO_UPDATE, DISABLED, FAIL_DBO, FAIL_NOVERSION, FAIL_BADID, UPDATE_AVAILABLE
	}

	private UpdateResult result = UpdateResult.DISABLED;
	private String latestName;
	private String latestGameVersion;

	/** The newest file is the last of the list; it is an update when the word after the first space of its name isn't the plug-in's version. */
	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		String url = System.getProperty("updater.url");
		if (url == null) return;
		try (Reader reader = new InputStreamReader(new URL(url + "?projectIds=" + id).openStream(), StandardCharsets.UTF_8)) {
			JsonArray files = JsonParser.parseReader(reader).getAsJsonArray();
			if (files.size() == 0) {
				result = UpdateResult.FAIL_BADID;
				return;
			}
			JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
			latestName = latest.get("name").getAsString();
			latestGameVersion = latest.get("gameVersion").getAsString();
			String[] words = latestName.split(" ");
			if (words.length < 2) {
				result = UpdateResult.FAIL_NOVERSION;
			} else {
				result = words[1].equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
			}
		} catch (IOException | RuntimeException e) {
			plugin.getLogger().warning("The updater could not read " + url + ": " + e);
			result = UpdateResult.FAIL_DBO;
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestGameVersion() {
		return latestGameVersion;
	}
}
