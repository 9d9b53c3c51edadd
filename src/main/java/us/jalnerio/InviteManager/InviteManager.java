/*
 * Loads the plugin's YAML config and registers three command executors for registering invites,
 * showing one's own count and listing top invitors. It also publishes the config and data folder
 * in static fields, which those executors read and write. The config is assigned only after the
 * executors are registered, but it is set before onEnable returns.
 */
package us.jalnerio.InviteManager;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;

public class InviteManager extends JavaPlugin {

	public static FileConfiguration config;
	public static JSONObject affiliates;
	public static File dataFolder;
	public static InviteManager im;

	@Override
	public void onEnable() {
		dataFolder = this.getDataFolder();
		
		getCommand("imregister").setExecutor(new LinkCommand());
		getCommand("imcount").setExecutor(new ListCommand());
		getCommand("imtop").setExecutor(new TopCommand());
		
		System.out.println("[InviteManager] InviteManager was created by @exampledev. Follow me on Twitter for updates!");
		System.out.println("[InviteManager] Loading Config...");

		// If config.yml is absent, saveDefaultConfig writes the bundled default there first, so
		// getConfig always reads a file on disk.
		File config_file = new File(getDataFolder(), "config.yml");

		if (config_file.exists()) {
			config = getConfig();
		} else {
			saveDefaultConfig();
			config = getConfig();
		}
		
		System.out.println("[InviteManager] Loaded Config!");
	}

	@Override
	public void onDisable() {
		
	}
}
