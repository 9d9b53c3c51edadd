// Stand-in for the Bukkit server: the calls the plug-in makes, and a console host that loads one plug-in
// by its plugin.yml and hands it commands typed as "<player> /<command> [args]" or "console /<command> [args]".
// Start: java -jar bukkit-stub-1.0.jar <online player names...>, with the plug-in's jar in ./plugins/.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	/** Every line printed to the console, in order. */
	public final List<String> output = new ArrayList<String>();

	private final File pluginsFolder;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "console";
		}

		@Override
		public Server getServer() {
			return Server.this;
		}
	};
	private JavaPlugin plugin;

	/** Each player's UUID is derived from the name, so a name keeps its UUID across restarts. */
	public Server(File pluginsFolder, String... playerNames) {
		this.pluginsFolder = pluginsFolder;
		for (String name : playerNames) {
			UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
			players.put(name.toLowerCase(), new Player(this, uniqueId, name));
		}
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		File pluginsFolder = new File("plugins");
		File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars == null || jars.length == 0) {
			System.err.println("No plug-in jar in " + pluginsFolder.getAbsolutePath());
			System.exit(1);
		}
		Server server = new Server(pluginsFolder, args);
		server.load(new URLClassLoader(new URL[] {jars[0].toURI().toURL()}, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.type(line);
		}
		server.disable();
	}

	/** Reads plugin.yml through the loader, registers its commands and aliases, and enables its main class. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			PluginCommand command = new PluginCommand();
			commands.put(entry.getKey(), command);
			for (Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", new ArrayList<Object>())) {
				commands.put(alias.toString(), command);
			}
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	/** Hands one typed line to the executor of its command, with the label as typed. */
	public void type(String line) {
		String[] words = line.trim().split("\\s+");
		CommandSender sender = words[0].equalsIgnoreCase("console") ? console : getPlayer(words[0]);
		PluginCommand command = words.length < 2 ? null : commands.get(words[1].substring(1).toLowerCase());
		if (sender == null || command == null || !words[1].startsWith("/")) {
			print("Unknown player or command; type <player> /<command> [args] or console /<command> [args]");
			return;
		}
		// The executor's return value is ignored here; Bukkit sends the command's plugin.yml usage
		// when it returns false.
		command.getExecutor().onCommand(sender, command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
	}

	public void disable() {
		plugin.onDisable();
	}

	public void print(String line) {
		output.add(line);
		System.out.println(line);
	}

	/**
	 * Only an exact name, ignoring case; Bukkit's also matches an online player by name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	/** Knows the names of this run's players only. */
	public OfflinePlayer getOfflinePlayer(UUID uniqueId) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(uniqueId)) {
				return player;
			}
		}
		return new OfflinePlayer(uniqueId, null);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * This only prints the line, whereas Bukkit runs the command.
	 */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		print("[" + sender.getName() + "] " + commandLine);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
