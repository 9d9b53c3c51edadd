/*
 * Tells the sending player how many players registered them as invitor and how many more are
 * needed to reach required_votes. The count is read from invites.<their UUID> in the shared
 * config, and senders that are not players get no reply.
 */
package us.jalnerio.InviteManager;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ListCommand implements CommandExecutor {

	@Override
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			
			Player player = (Player) sender;
			
			List<String> invites = InviteManager.config.getStringList(String.format("invites.%s", player.getUniqueId().toString()));
			
			// getStringList gives an empty list for a missing path, so an invitor never recorded
			// ends up here with the how-to message.
			if (invites == null || invites.size() == 0) {
				player.sendMessage(ChatColor.GOLD + "[InviteManager] You haven't invited anybody yet! To invite have them run /imredeem <your name> while you are online or have an invite already!");
				return true;
			}
			
			player.sendMessage(String.format(ChatColor.GOLD + "[InviteManager] You have invited %d players!", invites.size()));

			// Shown only while below required_votes; for example, 5 required and 3 invites prints
			// "Only 2", and at or above the target nothing more is sent.
			if (invites.size() <= (InviteManager.config.getInt("required_votes") - 1)) {
				player.sendMessage(ChatColor.GOLD + "Only " + (InviteManager.config.getInt("required_votes") - invites.size())  + " invites left until you get your reward!");
			}
		}
		return true;
	}
}
