package us.jalnerio.InviteManager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test starts the stand-in server on a temporary plugins folder, loads the plug-in by its
 * plugin.yml as a run does, and types commands.
 */
public class InviteManagerTest {

	/**
	 * JUnit gives each test a fresh folder, so no saved invites leak between tests.
	 */
	@TempDir
	File plugins;

	private Server server;

	/**
	 * Called again within a test to restart: the new Server replaces the old one in Bukkit, and
	 * load makes a new plug-in instance that reads config.yml from disk again.
	 */
	private void start(String... players) throws Exception {
		server = new Server(plugins, players);
		server.load(getClass().getClassLoader());
	}

	private File configFile() {
		// Server.load names the data folder after plugin.yml's name, so this path assumes that
		// name is InviteManager.
		return new File(plugins, "InviteManager/config.yml");
	}

	private String readConfig() throws IOException {
		return new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
	}

	private void writeConfig(String yaml) throws IOException {
		// The data folder does not exist before the first start; once this file exists,
		// saveDefaultConfig leaves it as written.
		configFile().getParentFile().mkdirs();
		Files.write(configFile().toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	private String uuid(String player) {
		// getPlayer returns null for names not passed to start.
		return server.getPlayer(player).getUniqueId().toString();
	}

	/** The lines printed while the typed line ran. */
	private List<String> type(String line) {
		// Output lines from earlier commands stay in the list, so the count taken here marks where
		// this command's lines begin.
		int from = server.output.size();
		server.type(line);
		// The result is a view over output, so callers read it before typing the next line.
		return server.output.subList(from, server.output.size());
	}

	private void assertAnswer(String line, String... expected) {
		assertEquals(Arrays.asList(expected), type(line));
	}

	private List<String> consoleCommands(String line) {
		// Server.dispatchCommand prints each dispatched command as "[<sender>] <line>", which is
		// how rewards given through the console show up.
		return type(line).stream().filter(printed -> printed.startsWith("[console] ")).collect(Collectors.toList());
	}

	@Test
	public void enableWritesDefaultConfigAndKeepsAnEditedOne() throws Exception {
		start();
		// These values come from the plug-in jar's own config.yml, copied on first enable.
		assertEquals(5, InviteManager.config.getInt("required_votes"));
		assertEquals("diamond", InviteManager.config.getString("gives"));
		writeConfig("required_votes: 9\n");
		start();
		// Byte-for-byte equality shows enabling neither rewrites nor fills in an existing file.
		assertEquals("required_votes: 9\n", readConfig());
		assertEquals(9, InviteManager.config.getInt("required_votes"));
	}

	@Test
	public void registerAnswersBothPlayersAndSavesTheInvite() throws Exception {
		start("playerA", "playerB");
		assertAnswer("playerB /imregister playerA",
				"[to playerB] [InviteManager] Success! You have added yourself as an invitee for playerA",
				"[to playerA] [InviteManager] playerB just set you as their affiliate! You now have 1 invite!");
		Map<String, Object> saved = new Yaml().load(readConfig());
		assertEquals(Collections.singletonMap(uuid("playerA"), Arrays.asList(uuid("playerB"))), saved.get("invites"));
		assertEquals(Arrays.asList(uuid("playerB")), saved.get("all_players_registered"));
	}

	@Test
	public void registerGivesPerInviteRewardsAndTheRewardAtRequiredVotes() throws Exception {
		writeConfig("required_votes: 2\ngives: diamond\namount: 3\nper_invite_rewards:\n  enabled: true\n  invitee_rewarded: true\n"
				+ "  gives_invitee: apple\n  invitee_amount: 1\n  gives_invitor: gold_ingot\n  amount: 2\n");
		start("playerA", "playerB", "playerC");
		assertEquals(Arrays.asList("[console] give playerB minecraft:apple 1", "[console] give playerA minecraft:gold_ingot 2"),
				consoleCommands("playerB /imregister playerA"));
		// The second invite reaches required_votes 2, so the diamond reward is expected before
		// that registration's per-invite rewards.
		assertEquals(Arrays.asList("[console] give playerA minecraft:diamond 3", "[console] give playerC minecraft:apple 1",
				"[console] give playerA minecraft:gold_ingot 2"), consoleCommands("playerC /imredeem playerA"));
		// The server's first invite already earns the reward when required_votes is 1.
		writeConfig("required_votes: 1\ngives: diamond\namount: 3\n");
		start("playerA", "playerB");
		assertEquals(Arrays.asList("[console] give playerA minecraft:diamond 3"), consoleCommands("playerB /imregister playerA"));
	}

	@Test
	public void registerRefusesBadRequests() throws Exception {
		start("playerA", "playerB");
		assertAnswer("playerB /imregister", "[to playerB] [InviteManager] Error, missing arguments. Usage: /imredeem <player name>");
		assertAnswer("playerB /imregister playerZ", "[to playerB] [InviteManager] Error! User is not online or could not be found!");
		// getPlayer lowercases the name, so PLAYERB resolves to playerB and counts as registering
		// oneself.
		assertAnswer("playerB /imregister PLAYERB", "[to playerB] [InviteManager] Error! You cannot register yourself as an invitee!");
		type("playerB /imregister playerA");
		assertAnswer("playerB /imregister playerA", "[to playerB] [InviteManager] Error! You have already registered as an invited player!");
		// No arguments after the expected line means the console gets no reply at all.
		assertAnswer("console /imregister playerA");
	}

	@Test
	public void countTellsInvitesAndHowManyAreLeft() throws Exception {
		start("playerA", "playerB");
		assertAnswer("playerA /imcount", "[to playerA] [InviteManager] You haven't invited anybody yet! "
				+ "To invite have them run /imredeem <your name> while you are online or have an invite already!");
		type("playerB /imregister playerA");
		// 4 left is the default required_votes of 5 minus the 1 invite.
		assertAnswer("playerA /imcount", "[to playerA] [InviteManager] You have invited 1 players!",
				"[to playerA] Only 4 invites left until you get your reward!");
	}

	@Test
	public void topListsAtMostSevenInvitorsHighestFirst() throws Exception {
		String[] players = {"player1", "player2", "player3", "player4", "player5", "player6", "player7"};
		start(players);
		assertAnswer("console /imtop", "[to console] [InviteManager] Nobody has invited anyone yet!");
		// An invitor the server knows no name for leads with 8 invitees; player7, with 1, is the eighth.
		String unknown = UUID.randomUUID().toString();
		// nCopies(8, "x").toString() is "[x, x, ...]", a YAML flow list of eight entries.
		String yaml = "invites:\n  " + unknown + ": " + Collections.nCopies(8, "x") + "\n";
		// getOfflinePlayer gives no name for a UUID outside this run's players, so the board is
		// expected to show the raw UUID; lines within the one message are joined by \r\n.
		String board = "[to console] [InviteManager] ====== Top Invitors ======\r\n" + unknown + " | 8 invites";
		for (int i = 1; i <= 7; i++) {
			yaml += "  " + uuid(players[i - 1]) + ": " + Collections.nCopies(8 - i, "x") + "\n";
			// player i gets 8 - i entries, so player1 has 7 and player7 has 1; player7 is the
			// eighth invitor and is left off.
			board += i < 7 ? "\r\n" + players[i - 1] + " | " + (8 - i) + " invites" : "";
		}
		writeConfig(yaml);
		start(players);
		assertAnswer("console /imtop", board);
	}

	@Test
	public void registrationsSurviveARestart() throws Exception {
		String[] players = {"playerA", "playerC", "playerD"};
		start(players);
		type("playerC /imregister playerA");
		assertAnswer("playerD /imregister playerA",
				"[to playerD] [InviteManager] Success! You have added yourself as an invitee for playerA",
				"[to playerA] [InviteManager] playerD just set you as their affiliate! You now have 2 invites!",
				"[to playerA] Only 3 invites left until you get your reward!");
		// Disabling before the restart lets the plug-in save on shutdown; the checks after it
		// expect both invites back.
		server.disable();
		start(players);
		assertAnswer("playerA /imcount", "[to playerA] [InviteManager] You have invited 2 players!",
				"[to playerA] Only 3 invites left until you get your reward!");
		assertAnswer("playerD /imregister playerA", "[to playerD] [InviteManager] Error! You have already registered as an invited player!");
	}
}
