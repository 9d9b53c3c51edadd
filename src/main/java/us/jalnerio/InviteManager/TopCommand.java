/*
 * Builds a leaderboard of invitors from the invites section of the shared config. Each invitor
 * UUID key is resolved to a player name and counted by the size of its invitee list. The entries
 * are sorted by count from highest to lowest, and the first seven are sent as one multi-line
 * message. Any sender, including the console, may run it.
 */
package us.jalnerio.InviteManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class TopCommand implements CommandExecutor {

	@Override
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		HashMap<String, Integer> invitors = new HashMap<String, Integer>();
		// Each key under "invites" is the UUID of an invitor
		ConfigurationSection section = InviteManager.config.getConfigurationSection("invites");
		// A missing section and an empty one are treated alike by the check below.
		Set<String> invites = section == null ? null : section.getKeys(false);
		
		if (invites == null || invites.size() < 1) {
			sender.sendMessage(ChatColor.GOLD + "[InviteManager] " + "Nobody has invited anyone yet!");
			return true;
		}
		
		for (String invitor: invites) {
			List<String> invitees = InviteManager.config.getStringList("invites." + invitor);
			OfflinePlayer invitorPlayer = sender.getServer().getOfflinePlayer(UUID.fromString(invitor));
			// Falls back to the raw UUID key when the server knows no name for that player; counts
			// are keyed by this display string.
			invitors.put(invitorPlayer.getName() != null ? invitorPlayer.getName() : invitor, invitees.size());
		}

		
		LinkedHashMap<String, Integer> sortedInvitors = new LinkedHashMap<String, Integer>();
		// Sorts entries by count, highest first, into an insertion-ordered map, so iterating it
		// gives the ranking; entries with equal counts keep the HashMap's unspecified order.
		invitors.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
                .forEachOrdered(x -> sortedInvitors.put(x.getKey(), x.getValue()));

		
		String outMsg = ChatColor.BOLD + "" + ChatColor.GOLD + "====== Top Invitors ======";
		List<String> usedInvitors = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry: sortedInvitors.entrySet()) {
        	// Stops after seven lines; the list only counts the entries added, so ten invitors
        	// yield seven lines.
        	if (usedInvitors.size() == 7) {
        		break;
        	}
        	// Lines are joined with CRLF, each showing the name in bold gold, a reset, then the
        	// count in green.
        	outMsg += "\r\n" + ChatColor.BOLD + ChatColor.GOLD + entry.getKey() + ChatColor.RESET + " | " + ChatColor.GREEN + entry.getValue().toString() + " invites";
        	usedInvitors.add(entry.getKey());
        }
        
        sender.sendMessage(ChatColor.GOLD + "[InviteManager] " + outMsg);
        
        return true;
	}
}
