/*
 * Lets a player name an online player as their invitor. The sender's UUID is recorded under
 * invites.<invitor UUID> and in the all_players_registered list of the shared config. The config
 * is then saved to config.yml, and rewards are handed out by dispatching give commands as the
 * console. A request passes a chain of early exits (not a player, no argument, target offline,
 * self, already registered) before the target is matched among the online players. Two
 * near-identical branches cover the cases where an invites section already exists and where it
 * does not, and every path returns true.
 */
package us.jalnerio.InviteManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class LinkCommand implements CommandExecutor {

	@Override
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Senders that are not players, such as the console, fall through to the final return with
		// no message.
		if (sender instanceof Player) {

			final Player player = (Player) sender;

			if (args.length <= 0) {
				player.sendMessage(ChatColor.RED + "[InviteManager] Error, missing arguments. Usage: /imredeem <player name>");
				return true;
			}
			
			// getPlayer(String) resolves an online player by name, so an offline target stops
			// here; the same lookup is repeated on later lines instead of being kept in a
			// variable.
			if (player.getServer().getPlayer(args[0]) == null) {
				player.sendMessage(ChatColor.RED + "[InviteManager] Error! User is not online or could not be found!");
				return true;
			}
			
			System.out.println(player.getServer().getPlayer(args[0]).getUniqueId());
			System.out.println(player.getUniqueId());
			
			// Compares UUIDs rather than names, so a player cannot register under themself.
			if (player.getUniqueId().equals(player.getServer().getPlayer(args[0]).getUniqueId())) {
				player.sendMessage(ChatColor.RED + "[InviteManager] Error! You cannot register yourself as an invitee!");
				return true;
			}
			
			// The registered list is turned into one string and searched for the sender's UUID
			// text, so each player can register only once in total, whichever invitor they chose.
			if (InviteManager.config.getStringList("all_players_registered").toString().contains(player.getUniqueId().toString()) == true) {
				player.sendMessage(ChatColor.RED + "[InviteManager] Error! You have already registered as an invited player!");
				return true;
			}

			// The loop only finds again, by reference, the player resolved from args[0]; every
			// other online player is skipped, and if none matches, control reaches the error
			// message after the loop.
			for (Player onlinePlayer: Bukkit.getServer().getOnlinePlayers()) {
				if (onlinePlayer != player.getServer().getPlayer(args[0])) {
					continue;
				}
				ConfigurationSection sec = InviteManager.config.getConfigurationSection("invites");
				// The test is on the whole invites section, not on this invitor's entry; once any
				// invitor exists, getStringList returns this invitor's list or an empty one, and
				// the sender is appended.
				if (sec != null) {
					List<String> invites = InviteManager.config.getStringList(String.format("invites.%s", onlinePlayer.getUniqueId().toString()));
					invites.add(player.getUniqueId().toString());
					InviteManager.config.set(String.format("invites.%s", onlinePlayer.getUniqueId().toString()), invites);
					List<String> allPlayers = InviteManager.config.getStringList("all_players_registered");
					if (allPlayers == null) {
						allPlayers = new ArrayList<String>();
					}
					allPlayers.add(player.getUniqueId().toString());
					InviteManager.config.set("all_players_registered", allPlayers);
					try {
						// Writes to the same config.yml that onEnable loaded; if saving fails, the
						// change stays in memory only and the method returns before any message or
						// reward.
						InviteManager.config.save(InviteManager.dataFolder + "/config.yml");
					} catch (IOException e) {
						e.printStackTrace();
						return true;
					}
					player.sendMessage(ChatColor.GREEN + "[InviteManager] Success! You have added yourself as an invitee for " + onlinePlayer.getName());
					onlinePlayer.sendMessage(ChatColor.GOLD + "[InviteManager] " + player.getName() + " just set you as their affiliate! You now have " + invites.size() + " invites!");
					// The main reward fires only when the new count equals required_votes exactly;
					// for example, with required_votes 3 the third invite triggers it and the
					// fourth does not.
					if (InviteManager.config.getInt("required_votes") == invites.size()) {
						// Builds a vanilla command of the form "give <invitor name>
						// minecraft:<gives> <amount>" and runs it from the console sender.
						String giveCommand = "give " + onlinePlayer.getName() + " minecraft:" + InviteManager.config.getString("gives") + " " + InviteManager.config.getInt("amount");
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), giveCommand);
					}
					// Per-invite rewards do not depend on required_votes and are given on every
					// registration while enabled; the invitee's share has its own switch.
					if (InviteManager.config.getBoolean("per_invite_rewards.enabled") == true) {
						System.out.println("Per Invite Rewards are Enabled");
						if (InviteManager.config.getBoolean("per_invite_rewards.invitee_rewarded") == true) {
							System.out.println("Invitee should get it");
							String giveCommand = "give " + player.getName() + " minecraft:" + InviteManager.config.getString("per_invite_rewards.gives_invitee") + " " + InviteManager.config.getInt("per_invite_rewards.invitee_amount");
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), giveCommand);
						}
						// The invitor's per-invite reward is given whenever per-invite rewards are
						// enabled, whatever invitee_rewarded says.
						String giveCommand = "give " + onlinePlayer.getName() + " minecraft:" + InviteManager.config.getString("per_invite_rewards.gives_invitor") + " " + InviteManager.config.getInt("per_invite_rewards.amount");
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), giveCommand);
					}

					// Equivalent to invites.size() < required_votes; for example, required_votes 5
					// with 2 invites prints "Only 3 invites left".
					if (invites.size() <= (InviteManager.config.getInt("required_votes") - 1)) {
						onlinePlayer.sendMessage(ChatColor.GOLD + "Only " + ( InviteManager.config.getInt("required_votes") - invites.size())  + " invites left until you get your reward!");
					}
					return true;
				}

				// Reached only when the config has no invites section at all, so this invitor's
				// list starts with the sender as its single entry.
				List<String> newInvites = new ArrayList<String>();
				newInvites.add(player.getUniqueId().toString());

				InviteManager.config.set(String.format("invites.%s", onlinePlayer.getUniqueId().toString()), newInvites);
				List<String> allPlayers = InviteManager.config.getStringList("all_players_registered");
				if (allPlayers == null) {
					allPlayers = new ArrayList<String>();
				}
				allPlayers.add(player.getUniqueId().toString());
				InviteManager.config.set("all_players_registered", allPlayers);

				try {
					InviteManager.config.save(InviteManager.dataFolder + "/config.yml");
				} catch (IOException e) {
					e.printStackTrace();
					return true;
				}

				player.sendMessage(ChatColor.GREEN + "[InviteManager] Success! You have added yourself as an invitee for " + onlinePlayer.getName());
				// The count is written as 1 because this branch always creates a one-entry list.
				onlinePlayer.sendMessage(ChatColor.GOLD + "[InviteManager] " + player.getName() + " just set you as their affiliate! You now have 1 invite!");
				// The reward is due on this first invite when required_votes is 1.
				if (InviteManager.config.getInt("required_votes") == newInvites.size()) {
					String giveCommand = "give " + onlinePlayer.getName() + " minecraft:" + InviteManager.config.getString("gives") + " " + InviteManager.config.getInt("amount");
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), giveCommand);
				}
				if (InviteManager.config.getBoolean("per_invite_rewards.enabled") == true) {
					System.out.println("Per Invite Rewards are Enabled");
					if (InviteManager.config.getBoolean("per_invite_rewards.invitee_rewarded") == true) {
						System.out.println("Invitee should get it");
						String giveCommand = "give " + player.getName() + " minecraft:" + InviteManager.config.getString("per_invite_rewards.gives_invitee") + " " + InviteManager.config.getInt("per_invite_rewards.invitee_amount");
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), giveCommand);
					}
					String giveCommand = "give " + onlinePlayer.getName() + " minecraft:" + InviteManager.config.getString("per_invite_rewards.gives_invitor") + " " + InviteManager.config.getInt("per_invite_rewards.amount");
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), giveCommand);
				}
				return true;

			}
			// Reached when the loop finds no online player matching the resolved target.
			player.sendMessage(ChatColor.RED + "[InviteManager] Error! User is not online or could not be found!");

		}
		return true;
	}
}
